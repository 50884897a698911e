/*
 * Adds the target user's id and five fields on the sender (avatar, gender, motto, nickname,
 * remark) to the common fields; generateSign covers none of them.
 */
package com.callalin.entity.request;

public class SendFriendRequest extends ApiRequest {
    private String toUserId;
    private String fromUserAvatar;
    /**
     * Gender is an int here, the same type UserInfo.getGender returns, while the other sender
     * fields are strings.
     */
    private int fromUserGender;
    private String fromUserMotto;
    private String fromUserNickname;
    private String fromUserRemark;

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public void setFromUserGender(int fromUserGender) {
        this.fromUserGender = fromUserGender;
    }

    public void setFromUserMotto(String fromUserMotto) {
        this.fromUserMotto = fromUserMotto;
    }

    public void setFromUserNickname(String fromUserNickname) {
        this.fromUserNickname = fromUserNickname;
    }

    public void setFromUserRemark(String fromUserRemark) {
        this.fromUserRemark = fromUserRemark;
    }
}
