package com.callalin.entity;

/** What an offline push of a chat message carries. */
public class OfflineMessageBean {
    /**
     * Public fields, read and written directly; any left out of the push stay null.
     */
    public String content;
    public String sender;
    public String nickname;
    public String faceUrl;
}
