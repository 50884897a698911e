/*
 * Mutable holder for one room's id, name and avatar, a summary of its latest message, an unread
 * count, and contact and version strings, populated by setters after the empty constructor and
 * read through getters or toString.
 */
package app.chat.model;

public class RoomInfo {
    private String roomId;
    private String roomName;
    private String roomAvatar;
    /**
     * timeStamp and lastMsgTime are separate longs, and neither setter changes the other, so a
     * caller that wants both updated must call both setters.
     */
    private long timeStamp;
    private long lastMsgTime;
    /**
     * msgType and msgContent are stored on their own; nothing here copies them from a MessageInfo
     * or checks them.
     */
    private String msgType;
    private String msgContent;
    /**
     * lastMsgID and lastMessageChatId are kept apart, and nothing here checks that they name the
     * same message.
     */
    private String lastMsgID;
    /**
     * Written only through setUnReadCount and read back only in toString; it starts at 0 and
     * accepts any int, negative included.
     */
    private int unReadCount;
    private String myUid;
    private String chatVersion;
    private String lastMessageChatId;
    private String contactChatId;
    private String contactUserUid;

    /**
     * All strings start null and all counts and times start at 0 until their setters run.
     */
    public RoomInfo() {
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getChatVersion() {
        return chatVersion;
    }

    public String getContactChatId() {
        return contactChatId;
    }

    public String getContactUserUid() {
        return contactUserUid;
    }

    public String getLastMessageChatId() {
        return lastMessageChatId;
    }

    public String getLastMsgID() {
        return lastMsgID;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMyUid() {
        return myUid;
    }

    public String getRoomAvatar() {
        return roomAvatar;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setChatVersion(String chatVersion) {
        this.chatVersion = chatVersion;
    }

    public void setContactChatId(String contactChatId) {
        this.contactChatId = contactChatId;
    }

    public void setContactUserUid(String contactUserUid) {
        this.contactUserUid = contactUserUid;
    }

    public void setLastMessageChatId(String lastMessageChatId) {
        this.lastMessageChatId = lastMessageChatId;
    }


    public void setLastMsgID(String lastMsgID) {
        this.lastMsgID = lastMsgID;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public void setRoomAvatar(String roomAvatar) {
        this.roomAvatar = roomAvatar;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // Prints every field, unReadCount included; unset strings appear as roomName='null',
        // because concatenating null yields that text.
        return "RoomInfo{" +
                "roomId='" + roomId + '\'' +
                ", roomName='" + roomName + '\'' +
                ", roomAvatar='" + roomAvatar + '\'' +
                ", timeStamp=" + timeStamp +
                ", lastMsgTime=" + lastMsgTime +
                ", msgType='" + msgType + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", lastMsgID='" + lastMsgID + '\'' +
                ", unReadCount=" + unReadCount +
                ", myUid='" + myUid + '\'' +
                ", chatVersion='" + chatVersion + '\'' +
                ", lastMessageChatId='" + lastMessageChatId + '\'' +
                ", contactChatId='" + contactChatId + '\'' +
                ", contactUserUid='" + contactUserUid + '\'' +
                '}';
    }
}
