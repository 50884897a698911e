/*
 * Adds isOnline as an int rather than a boolean, with a getter; it is left out of the sign.
 */
package com.callalin.entity.request;

public class UpdateOnlineStateRequest extends ApiRequest {
    private int isOnline;

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }
}
