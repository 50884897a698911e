package com.callalin.entity.request;

public class ViewProfileRequest extends ApiRequest {
    private String profileUid;

    public void setProfileUid(String profileUid) {
        this.profileUid = profileUid;
    }
}
