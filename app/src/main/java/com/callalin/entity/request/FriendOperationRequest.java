/*
 * Adds the peer's uid as a string, unlike ApiRequest's long uid; it is not signed.
 */
package com.callalin.entity.request;

public class FriendOperationRequest extends ApiRequest {
    private String peerUid;

    public void setPeerUid(String peerUid) {
        this.peerUid = peerUid;
    }
}
