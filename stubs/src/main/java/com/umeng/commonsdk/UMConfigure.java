package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common 9.x is served, but its classes carry
 * old bytecode without stack map frames that fails verification under Robolectric here). It keeps
 * the app key, channel and the user's answer on the privacy policy; MobclickAgent reads them.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    static volatile String appKey;
    static volatile String channel;
    static volatile boolean initialized;
    static volatile boolean policyGranted;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    /**
     * deviceType and pushSecret are ignored in this stub, unlike the Umeng SDK.
     */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        initialized = true;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    /** Whether events may be sent: the SDK was started and the user agreed to the policy. */
    public static boolean isCollecting() {
        return initialized && policyGranted;
    }
}
