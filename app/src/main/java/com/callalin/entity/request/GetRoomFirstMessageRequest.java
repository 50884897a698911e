/*
 * Adds a room id string to the common fields; the sign leaves it out.
 */
package com.callalin.entity.request;

public class GetRoomFirstMessageRequest extends ApiRequest {
    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
