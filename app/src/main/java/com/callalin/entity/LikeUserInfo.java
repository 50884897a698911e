package com.callalin.entity;

import java.util.Objects;

/**
 * One user who liked a post. Likers are the same when their uid is, so the current user built
 * locally matches the entry the server sent.
 */
public class LikeUserInfo {
    private String uid;
    private String nickname;

    public LikeUserInfo(String uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public boolean equals(Object o) {
        // Compares uid only, so two likers with different nicknames but one uid are equal, and two
        // null uids are equal too.
        return o instanceof LikeUserInfo && Objects.equals(uid, ((LikeUserInfo) o).uid);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: hashes uid alone, and a null uid hashes to 0.
        return Objects.hashCode(uid);
    }
}
