package com.callalin.application;

import android.app.Application;

import com.callalin.appctrl.AppLifecycleListener;

import app.lifecycle.AppLockController;
import app.support.AppUtils;

/**
 * The app's Application: runs the start-up chain in AppUtils and hands itself out as the app's
 * context.
 */
public class SneakerApplication extends Application {
    private static SneakerApplication instance;

    public static SneakerApplication getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the start-up chain runs, so getContext() is not null during it.
        instance = this;
        // Each start: storage, app lock, cache folders, emoji, and the services once the first start marked them
        AppUtils.initAppDirectories(this);
        // First start only: marks it and runs the chain again, services included
        AppUtils.initAppIfNeeded(this);
        // The lock reads the background flag when an activity starts, before the listener clears it
        registerActivityLifecycleCallbacks(AppLockController.getInstance(this));
        // The lock controller also receives configuration and memory callbacks.
        registerComponentCallbacks(AppLockController.getInstance(this));
        // Registered last because lifecycle callbacks run in registration order.
        registerActivityLifecycleCallbacks(new AppLifecycleListener());
    }
}
