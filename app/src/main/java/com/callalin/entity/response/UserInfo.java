package com.callalin.entity.response;

public class UserInfo {
    private long uid;
    private String sessionKey;
    private String account;
    private String nickName;
    private String realNickName;
    private String profileUrl;
    private int gender;
    private String birthDate;

    public long getUid() {
        return uid;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealNickName() {
        return realNickName;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthDate() {
        return birthDate;
    }
}
