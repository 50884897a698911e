package callback;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/** The IM events TencentImHelper fans out; a listener overrides the ones it needs. */
public interface ImListener {
    /**
     * Empty defaults, so an event a listener does not override is silently dropped for it.
     */
    default void onLoggedIn() {
    }

    default void onNewMessage(V2TIMMessage message) {
    }

    default void onKickedOffline() {
    }

    default void onUserInfoUpdated() {
    }

    default void onConnectFailed(int code, String desc) {
    }

    default void onConnectSuccess() {
    }

    default void onConversationsChanged(List<V2TIMConversation> conversations) {
    }
}
