package com.callalin.entity.response;

public class UserProfileInfo {
    private long uid;
    private String nickName;
    private int gender;
    private String motto;
    private int postCount;

    public long getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGender() {
        return gender;
    }

    public String getMotto() {
        return motto;
    }

    public int getPostCount() {
        return postCount;
    }
}
