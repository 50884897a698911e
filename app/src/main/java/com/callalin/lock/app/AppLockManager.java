package com.callalin.lock.app;

import android.app.Application;

/**
 * The app lock's settings holder; AppUtils starts it with the application at start-up.
 */
public class AppLockManager {
    private static final AppLockManager INSTANCE = new AppLockManager();
    private Application application;

    public static AppLockManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
