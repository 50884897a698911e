package app.message;

import com.tencent.imsdk.v2.V2TIMConversation;

import friend.FriendHelper;

/** Tells the friend state of a new conversation's peer to refresh from the server. */
public class ConversationNotifier {
    public static void refreshFriend(V2TIMConversation conversation) {
        // Passes a null callback, so the result is not reported back here.
        FriendHelper.Companion.getInstance().fetchFromServer(conversation.getUserID(), null);
    }
}
