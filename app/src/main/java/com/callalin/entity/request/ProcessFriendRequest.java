/*
 * Adds resp as a string and a long requestId to the common fields; generateSign covers neither.
 */
package com.callalin.entity.request;

public class ProcessFriendRequest extends ApiRequest {
    private String resp;
    private long requestId;

    public void setResp(String resp) {
        this.resp = resp;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }
}
