/*
 * Read-only pair: a request id and the id of the user who sent the request.
 */
package com.callalin.entity;

public class FriendRequestInfo {
    private long requestId;
    private String fromUserId;

    public long getRequestId() {
        return requestId;
    }

    public String getFromUserId() {
        return fromUserId;
    }
}
