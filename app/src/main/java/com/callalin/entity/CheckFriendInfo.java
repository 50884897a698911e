package com.callalin.entity;

/** The user's relation to a peer (friend/check): friends, and whether the user blacklisted the peer. */
public class CheckFriendInfo {
    /**
     * Both flags read false when the response leaves them out, as Java's default.
     */
    private boolean friend;
    private boolean blacklisted;

    public boolean isFriend() {
        return friend;
    }

    public boolean isBlacklisted() {
        return blacklisted;
    }
}
