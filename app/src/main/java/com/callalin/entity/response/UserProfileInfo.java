package com.callalin.entity.response;

public class UserProfileInfo {
    private String nickName;
    private String motto;
    private int postCount;

    public String getNickName() {
        return nickName;
    }

    public String getMotto() {
        return motto;
    }

    public int getPostCount() {
        return postCount;
    }
}
