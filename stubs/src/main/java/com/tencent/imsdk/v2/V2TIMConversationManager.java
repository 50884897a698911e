// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the login user's conversation list in the
// in-process service of V2TIMManager, a page at a time; one conversation; delete; the conversation listener.
// Callbacks run synchronously on the calling thread.
package com.tencent.imsdk.v2;

public class V2TIMConversationManager {
    private final V2TIMManager service;

    V2TIMConversationManager(V2TIMManager service) {
        this.service = service;
    }

    /** A page of count conversations from position nextSeq (0 first); count 0 gives all from nextSeq. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        service.conversationPage(nextSeq, count, callback);
    }

    /** The login user's conversation ("c2c_" + the peer's id) as the service has it now. */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        service.conversation(conversationID, callback);
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        service.conversationListener = listener;
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        service.deleteConversation(conversationID, callback);
    }
}
