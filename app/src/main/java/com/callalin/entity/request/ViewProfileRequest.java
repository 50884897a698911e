/*
 * Adds viewUid as a string to the common fields; generateSign leaves it out.
 */
package com.callalin.entity.request;

public class ViewProfileRequest extends ApiRequest {
    private String viewUid;

    public void setViewUid(String viewUid) {
        this.viewUid = viewUid;
    }
}
