/*
 * Unlike UserInfo, uid is a string here and write-only, with setUid but no getter, while nickName
 * and profileUrl can be both set and read and motto only read.
 */
package com.callalin.entity.response;

/** Another user's public profile (viewProfile), or what a bottle tells of its thrower. */
public class UserProfileInfo {
    private String uid;
    private String nickName;
    private String profileUrl;
    private String motto;
    /**
     * Has only a getter, so it reads 0 unless filled some way other than these setters.
     */
    private int postCount;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getMotto() {
        return motto;
    }

    public int getPostCount() {
        return postCount;
    }
}
