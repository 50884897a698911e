package com.callalin.appctrl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether the app is in the background: it is from the moment its last started activity
 * stops (backgroundTime) until one starts again. Register it after the callbacks that read the
 * flag when an activity starts, so that they still see it set when the app comes back.
 */
public class AppLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public static boolean isInBackground;
    public static long backgroundTime;
    private int startedCount;

    public AppLifecycleListener() {
        // A process starts with no activity, which is not the same as having left the app.
        isInBackground = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Any start clears the flag. backgroundTime keeps its last value for reading after the
        // return.
        isInBackground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Never drops below zero, for example for a stop whose start came before this listener was
        // registered.
        startedCount = Math.max(0, startedCount - 1);
        // Moving between activities starts the new one before the old one stops, so only leaving
        // the app reaches zero.
        if (startedCount == 0) {
            isInBackground = true;
            backgroundTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
