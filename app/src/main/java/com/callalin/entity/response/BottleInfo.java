/*
 * A bottle message's nine fields, read through getters; only chatMsg and messageId can also be
 * set. SaveBottleMessageRequest has the same nine fields plus a room id.
 */
package com.callalin.entity.response;

public class BottleInfo {
    private String chatMsg;
    private String messageId;
    private String chatUserId;
    private String avatarUrl;
    private String nickName;
    /**
     * A long, matching SaveBottleMessageRequest's timeStamp field.
     */
    private long timeStamp;
    private String userId;
    private String bottleType;
    private String resUrl;

    public String getChatMsg() {
        return chatMsg;
    }

    /**
     * chatMsg and messageId are the only fields here that can change after the object is filled;
     * the other seven have getters alone.
     */
    public void setChatMsg(String chatMsg) {
        this.chatMsg = chatMsg;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getChatUserId() {
        return chatUserId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public String getBottleType() {
        return bottleType;
    }

    public String getResUrl() {
        return resUrl;
    }
}
