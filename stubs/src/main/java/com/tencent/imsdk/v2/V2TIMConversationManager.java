// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the login user's conversation list in the
// in-process service of V2TIMManager, a page at a time; delete; the conversation listener.
// Callbacks run synchronously on the calling thread.
package com.tencent.imsdk.v2;

public class V2TIMConversationManager {
    private final V2TIMManager service;

    V2TIMConversationManager(V2TIMManager service) {
        this.service = service;
    }

    /** A page of count conversations from position nextSeq (0 first); count 0 gives an empty page. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        service.conversationPage(nextSeq, count, callback);
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        service.conversationListener = listener;
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        service.deleteConversation(conversationID, callback);
    }
}
