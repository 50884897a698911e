/*
 * One post as the backend returns it: author uid, post id, nickname, text and media list, together
 * with its like state. Only liked, likeCount and the likers list have setters, so only those can
 * change after the object is built. Lists that are never filled stay null.
 */
package com.callalin.entity;

import java.util.List;

public class PostResponseInfo {
    private long uid;
    private long postId;
    private boolean liked;
    private int likeCount;
    private List<LikeUserInfo> likeUserInfoList;

    public long getUid() {
        return uid;
    }

    public long getPostId() {
        return postId;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public List<LikeUserInfo> getLikeUserInfoList() {
        return likeUserInfoList;
    }

    public void setLikeUserInfoList(List<LikeUserInfo> likeUserInfoList) {
        this.likeUserInfoList = likeUserInfoList;
    }

    private String nickName;
    private String text;
    private List<MediaInfo> mediaInfoList;

    public String getNickName() {
        return nickName;
    }

    public String getText() {
        return text;
    }

    public List<MediaInfo> getMediaInfoList() {
        return mediaInfoList;
    }
}
