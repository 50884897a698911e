/*
 * Mutable holder for one message's sender, room, identifiers, type, content, two int states and a
 * timestamp, filled through setters after the empty constructor and read back through getters or
 * toString.
 */
package app.chat.model;

public class MessageInfo {
    private String senderUid;
    private String senderChatId;
    private String msgId;
    private String roomId;
    /**
     * sendState and msgState are independent ints with no range check; both start at 0.
     */
    private int sendState;
    private long timeStamp;
    private String msgType;
    private String content;
    /**
     * extraInfo can be set but has no getter, so outside code sees it only through toString.
     */
    private String extraInfo;
    private String myUid;
    private int msgState;

    /**
     * Leaves every String field null and every numeric field 0 until its setter runs.
     */
    public MessageInfo() {
    }

    public String getContent() {
        return content;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getMsgState() {
        return msgState;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMyUid() {
        return myUid;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getSendState() {
        return sendState;
    }

    public String getSenderChatId() {
        return senderChatId;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Returns true for a newly built object, since msgState defaults to 0, and after
     * setMsgState(0); any other value, negative included, gives false.
     */
    public boolean isMsgStateZero() {
        return msgState == 0;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public void setSenderChatId(String senderChatId) {
        this.senderChatId = senderChatId;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // Unset strings print as msgId='null', because concatenating a null reference yields the
        // text null.
        return "MessageInfo{" +
                "senderUid='" + senderUid + '\'' +
                ", senderChatId='" + senderChatId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", sendState=" + sendState +
                ", timeStamp=" + timeStamp +
                ", msgType='" + msgType + '\'' +
                ", content='" + content + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", myUid='" + myUid + '\'' +
                ", msgState=" + msgState +
                '}';
    }
}
