// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): one user's one-to-one chat with a peer,
// named "c2c_" + the peer's user id, with its unread count and last message. Callers get copies
// taken when the event or answer is made.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    final String userID;
    int unreadCount;
    V2TIMMessage lastMessage;
    /** The service's sequence number of the last message, newest first in the list. */
    long order;

    V2TIMConversation(String userID) {
        this.userID = userID;
    }

    V2TIMConversation copy() {
        V2TIMConversation copy = new V2TIMConversation(userID);
        copy.unreadCount = unreadCount;
        copy.lastMessage = lastMessage;
        copy.order = order;
        return copy;
    }

    public String getConversationID() {
        return "c2c_" + userID;
    }

    public String getUserID() {
        return userID;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
