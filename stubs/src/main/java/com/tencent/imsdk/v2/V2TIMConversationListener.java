// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): conversation events of the login user.
// A login runs a sync (start, finish); a stored message creates or changes a conversation.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {
    public void onSyncServerStart() {
    }

    public void onSyncServerFinish() {
    }

    public void onSyncServerFailed() {
    }

    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }
}
