// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a one-to-one message with one element.
// The id, sender and time are set when V2TIMManager stores it; getUserID is the peer of the chat
// the message sits in, from its holder's side (the receiver for a sent copy, the sender for a
// received one). The time is in milliseconds.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_FILE = 5;

    final int elemType;
    final Object elem;
    String msgID;
    String sender;
    String userID;
    long timestamp;
    boolean self;

    V2TIMMessage(int elemType, Object elem) {
        this.elemType = elemType;
        this.elem = elem;
    }

    /** The receiver's copy: same id, element, sender and time, seen from the other side. */
    V2TIMMessage copyFor(String peer) {
        V2TIMMessage copy = new V2TIMMessage(elemType, elem);
        copy.msgID = msgID;
        copy.sender = sender;
        copy.userID = peer;
        copy.timestamp = timestamp;
        copy.self = false;
        return copy;
    }

    /** The file a message of an image, voice or file element carries; null for the others. */
    String filePath() {
        if (elem instanceof V2TIMImageElem) return ((V2TIMImageElem) elem).getPath();
        if (elem instanceof V2TIMSoundElem) return ((V2TIMSoundElem) elem).getPath();
        if (elem instanceof V2TIMFileElem) return ((V2TIMFileElem) elem).getPath();
        return null;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getUserID() {
        return userID;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    /**
     * Milliseconds in this stub, unlike the Tencent IM SDK, whose message timestamp is in seconds.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return elemType == V2TIM_ELEM_TYPE_TEXT ? (V2TIMTextElem) elem : null;
    }

    public V2TIMCustomElem getCustomElem() {
        return elemType == V2TIM_ELEM_TYPE_CUSTOM ? (V2TIMCustomElem) elem : null;
    }

    public V2TIMImageElem getImageElem() {
        return elemType == V2TIM_ELEM_TYPE_IMAGE ? (V2TIMImageElem) elem : null;
    }

    public V2TIMSoundElem getSoundElem() {
        return elemType == V2TIM_ELEM_TYPE_SOUND ? (V2TIMSoundElem) elem : null;
    }

    public V2TIMFileElem getFileElem() {
        return elemType == V2TIM_ELEM_TYPE_FILE ? (V2TIMFileElem) elem : null;
    }
}
