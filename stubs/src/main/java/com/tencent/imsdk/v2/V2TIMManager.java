// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): an in-process one-to-one chat service.
// It keeps, for the life of the process, every user's conversations (unread count, last message);
// one user at a time is logged in on this device, with any non-empty signature (the app id and
// the signature are not checked: there is no account server here). A message another user sends
// reaches the app only through deliver(). Every callback and listener runs synchronously on the
// thread that made the call (or that called deliver), which suits Robolectric tests.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    /**
     * These codes are the stub's own; the SDK reports such failures with its own, larger error
     * codes.
     */
    static final int ERR_INVALID_PARAMETERS = 1;
    static final int ERR_NOT_INITIALIZED = 2;
    static final int ERR_NOT_LOGGED_IN = 3;
    static final int ERR_NOT_FOUND = 4;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager(instance);
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager(instance);

    /** Each user's conversations, by peer user id. */
    private final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>();
    private long sequence;
    private boolean initialized;
    private volatile String loginUser;
    final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    volatile V2TIMConversationListener conversationListener;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    /**
     * A message from fromUserID to toUserID, sent from outside this device: it is stored for both
     * and, when toUserID is the login user, reaches the message and conversation listeners.
     * Returns the message id.
     */
    public static String deliver(String fromUserID, String toUserID, String text) {
        if (isEmpty(fromUserID) || isEmpty(toUserID)) {
            throw new IllegalArgumentException("sender and receiver ids are required");
        }
        V2TIMMessage message = messageManager.createTextMessage(text);
        instance.store(message, fromUserID, toUserID);
        return message.getMsgID();
    }

    /**
     * Reports the connection as made at once and always returns true, unlike the SDK, which
     * connects over the network and reports the outcome later.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        initialized = true;
        if (listener != null) {
            listener.onConnecting();
            listener.onConnectSuccess();
        }
        return true;
    }

    /** Logs in userID, replacing any user logged in before, then syncs its conversations. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            fail(callback, ERR_NOT_INITIALIZED, "initSDK has not been called");
            return;
        }
        if (isEmpty(userID) || isEmpty(userSig)) {
            fail(callback, ERR_INVALID_PARAMETERS, "a user id and a signature are required");
            return;
        }
        loginUser = userID;
        if (callback != null) callback.onSuccess();
        V2TIMConversationListener listener = conversationListener;
        if (listener != null) {
            listener.onSyncServerStart();
            listener.onSyncServerFinish();
        }
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) callback.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    /**
     * Gives the message its id, sender and time and stores it in the sender's and the receiver's
     * conversations; the receiver's copy counts as unread. Then tells the login user's listeners.
     */
    void store(V2TIMMessage message, String from, String to) {
        V2TIMMessage received = null;
        V2TIMConversation fromSide;
        V2TIMConversation toSide = null;
        boolean fromIsNew;
        boolean toIsNew = false;
        synchronized (this) {
            message.msgID = "msg_" + (++sequence);
            message.sender = from;
            message.userID = to;
            message.self = true;
            message.timestamp = System.currentTimeMillis();
            fromIsNew = !conversationsOf(from).containsKey(to);
            fromSide = add(from, to, message, false);
            if (!from.equals(to)) {
                received = message.copyFor(from);
                toIsNew = !conversationsOf(to).containsKey(from);
                toSide = add(to, from, received, true);
            }
        }
        String me = loginUser;
        if (received != null && to.equals(me)) {
            for (V2TIMAdvancedMsgListener listener : msgListeners) {
                listener.onRecvNewMessage(received);
            }
        }
        if (from.equals(me)) notifyConversation(fromSide, fromIsNew);
        if (toSide != null && to.equals(me)) notifyConversation(toSide, toIsNew);
    }

    private V2TIMConversation add(String owner, String peer, V2TIMMessage message, boolean unread) {
        Map<String, V2TIMConversation> own = conversationsOf(owner);
        V2TIMConversation conversation = own.get(peer);
        if (conversation == null) {
            conversation = new V2TIMConversation(peer);
            own.put(peer, conversation);
        }
        conversation.lastMessage = message;
        conversation.order = sequence;
        if (unread) conversation.unreadCount++;
        return conversation.copy();
    }

    private void notifyConversation(V2TIMConversation conversation, boolean isNew) {
        V2TIMConversationListener listener = conversationListener;
        if (listener == null) return;
        List<V2TIMConversation> list = Collections.singletonList(conversation);
        if (isNew) {
            listener.onNewConversation(list);
        } else {
            listener.onConversationChanged(list);
        }
    }

    private Map<String, V2TIMConversation> conversationsOf(String owner) {
        Map<String, V2TIMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new HashMap<>();
            conversations.put(owner, own);
        }
        return own;
    }

    /** The login user's conversations, newest last message first, from nextSeq, at most count (all when count is 0). */
    void conversationPage(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String me = loginUser;
        if (me == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "no user is logged in");
            return;
        }
        List<V2TIMConversation> all = new ArrayList<>();
        synchronized (this) {
            for (V2TIMConversation conversation : conversationsOf(me).values()) {
                all.add(conversation.copy());
            }
        }
        Collections.sort(all, (a, b) -> Long.compare(b.order, a.order));
        // Here nextSeq is a list position; the SDK treats it as an opaque cursor to pass back.
        int start = (int) Math.max(0, Math.min(nextSeq, all.size()));
        int end = count > 0 ? Math.min(all.size(), start + count) : all.size();
        callback.onSuccess(new V2TIMConversationResult(new ArrayList<>(all.subList(start, end)), end, end == all.size()));
    }

    /** The login user's "c2c_<peer>" conversation, a copy taken now. */
    void conversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        String me = loginUser;
        if (me == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "no user is logged in");
            return;
        }
        V2TIMConversation found = null;
        synchronized (this) {
            V2TIMConversation conversation = conversationID == null || !conversationID.startsWith("c2c_")
                    ? null : conversationsOf(me).get(conversationID.substring(4));
            if (conversation != null) found = conversation.copy();
        }
        if (found == null) {
            fail(callback, ERR_NOT_FOUND, "no conversation " + conversationID);
        } else {
            callback.onSuccess(found);
        }
    }

    /** Clears the login user's unread count with the peer; a changed conversation is announced. */
    void markRead(String peer, V2TIMCallback callback) {
        String me = loginUser;
        if (me == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "no user is logged in");
            return;
        }
        if (isEmpty(peer)) {
            fail(callback, ERR_INVALID_PARAMETERS, "a user id is required");
            return;
        }
        V2TIMConversation changed = null;
        synchronized (this) {
            V2TIMConversation conversation = conversationsOf(me).get(peer);
            if (conversation != null && conversation.unreadCount > 0) {
                conversation.unreadCount = 0;
                changed = conversation.copy();
            }
        }
        if (callback != null) callback.onSuccess();
        if (changed != null) notifyConversation(changed, false);
    }

    /** Removes a "c2c_<peer>" conversation from the login user's list; the peer keeps its own. */
    void deleteConversation(String conversationID, V2TIMCallback callback) {
        String me = loginUser;
        if (me == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "no user is logged in");
            return;
        }
        if (conversationID == null || !conversationID.startsWith("c2c_")) {
            fail(callback, ERR_INVALID_PARAMETERS, "only c2c_<user id> conversations exist here");
            return;
        }
        V2TIMConversation removed;
        synchronized (this) {
            removed = conversationsOf(me).remove(conversationID.substring(4));
        }
        if (removed == null) {
            fail(callback, ERR_NOT_FOUND, "no conversation " + conversationID);
        } else if (callback != null) {
            callback.onSuccess();
        }
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) callback.onError(code, desc);
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) callback.onError(code, desc);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
