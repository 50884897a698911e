/*
 * Adds ten message fields to the common ones: the nine that BottleInfo holds, with the same names
 * and types, plus matrixRoomId. None of them enters generateSign's hash, which reads only
 * ApiRequest's own fields.
 */
package com.callalin.entity.request;

public class SaveBottleMessageRequest extends ApiRequest {
    private String matrixRoomId;
    private String avatarUrl;
    private String chatMsg;
    private String chatUserId;
    private String messageId;
    private String nickName;
    private long timeStamp;
    private String userId;
    private String bottleType;
    private String resUrl;

    public void setMatrixRoomId(String matrixRoomId) {
        this.matrixRoomId = matrixRoomId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setChatMsg(String chatMsg) {
        this.chatMsg = chatMsg;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * A long, the same type as BottleInfo.getTimeStamp returns, so a value read there can be set
     * here unchanged.
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBottleType(String bottleType) {
        this.bottleType = bottleType;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }
}
