/*
 * Clears the stored chat info for the uid and the chat_login flag, then asks TencentImHelper to
 * log out, which reports through the callback; it returns true before that logout finishes.
 */
package app.support;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;

import app.message.TencentImHelper;

public class ChatLogout {
    public static boolean logoutChat(Context c, String uid, V2TIMCallback callback) {
        ConfigManager.getInstance().putString("chat_info" + uid, "");
        ConfigManager.getInstance().putBoolean("chat_login", false);
        TencentImHelper.getInstance().logout(callback);
        return true;
    }
}
