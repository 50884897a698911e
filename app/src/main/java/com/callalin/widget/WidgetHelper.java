package com.callalin.widget;

import android.content.Context;

/**
 * The flag that the app's first start sets (AppUtils.initAppIfNeeded): once set, each start runs
 * the services and the security check. Kept in the app's preferences, which need no start-up.
 */
public class WidgetHelper {
    private static final String PREFS = "widget_helper";
    private static final String KEY = "enabled";

    public static boolean isEnabled(Context context) {
        // False until setEnabled(true) has run.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    public static void setEnabled(boolean enabled, Context context) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, enabled).apply();
    }
}
