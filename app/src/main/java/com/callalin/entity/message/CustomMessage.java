package com.callalin.entity.message;

/** The JSON payload of an IM custom message: its type ("m.custom.text", "m.become.friend"...) and content. */
public class CustomMessage {
    /**
     * Compared as text, so a type must match its string exactly, including case.
     */
    private String msgType;
    private String content;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
