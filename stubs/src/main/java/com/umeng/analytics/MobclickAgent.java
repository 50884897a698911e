package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's MobclickAgent (see UMConfigure for why the served SDK is not used): an
 * analytics service that keeps each event (id and parameters) in memory instead of sending it,
 * and drops events until the SDK is started with the user's consent, as the real one does.
 */
public class MobclickAgent {
    private static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, String>> params = Collections.synchronizedList(new ArrayList<>());
    private static volatile int resumed;

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, new HashMap<>());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        if (UMConfigure.isCollecting()) {
            params.add(new HashMap<>(map));
            events.add(eventId);
        }
    }

    public static void onResume(Context context) {
        // Only counts here, unlike the Umeng SDK, which records a session.
        resumed++;
    }

    public static void onPause(Context context) {
        resumed--;
    }

    /** The events kept so far, oldest first. */
    public static List<String> getEvents() {
        return new ArrayList<>(events);
    }

    /** The parameters of the events kept so far, in the same order. */
    public static List<Map<String, String>> getEventParams() {
        return new ArrayList<>(params);
    }
}
