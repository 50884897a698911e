package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alibaba Cloud feedback SDK (a customer-service chat run on the maker's servers,
 * not served here): it keeps the settings the app hands it and the count of replies not yet read,
 * which is none, since no server sends replies. Opening the feedback screen marks the replies read
 * and records that it was asked for; there is no feedback screen here. Only the members the app calls.
 */
public class FeedbackAPI {
    public interface PermissionInterrupt {
        void interrupt(Context context, String permission, String[] permissions, InterruptCallback callback);
    }

    public interface PermissionRationale {
        void onRationale(Context context, String message);
    }

    private static Application application;
    private static String appKey;
    private static String userNick;
    private static int backIcon;
    private static int unreadCount;
    private static int openCount;
    private static final Map<String, PermissionInterrupt> interrupts = new HashMap<>();
    private static PermissionRationale rationale;

    public static void init(Application app, String key, String secret) {
        application = app;
        appKey = key;
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        if (application == null) {
            callback.onError(-1, "FeedbackAPI.init was not called");
        } else {
            callback.onSuccess(unreadCount);
        }
    }

    public static void setUserNick(String nick) {
        userNick = nick;
    }

    public static void setBackIcon(int resId) {
        backIcon = resId;
    }

    public static void setPermissionInterrupt(String type, PermissionInterrupt interrupt) {
        interrupts.put(type, interrupt);
    }

    public static void setPermissionRationale(PermissionRationale r) {
        rationale = r;
    }

    public static void openFeedbackActivity() {
        unreadCount = 0;
        openCount++;
    }

    public static int getOpenCount() {
        return openCount;
    }

    public static String getUserNick() {
        return userNick;
    }
}
