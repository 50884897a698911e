package com.callalin.lock.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The app lock's settings holder; AppUtils starts it with the application at start-up. The
 * settings (lock on, fingerprint on, password mode, the unlock pattern as its node numbers) are
 * kept in the app's preferences "app_lock".
 */
public class AppLockManager {
    /**
     * Built eagerly; init must run before any of the settings getters.
     */
    private static final AppLockManager INSTANCE = new AppLockManager();
    private Application application;

    public static AppLockManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    /**
     * If init has not run, application is still null and this throws a NullPointerException.
     */
    private SharedPreferences settings() {
        return application.getSharedPreferences("app_lock", Application.MODE_PRIVATE);
    }

    public boolean isLockEnabled() {
        return settings().getBoolean("lock_enabled", false);
    }

    public boolean isFingerprintEnabled() {
        return settings().getBoolean("fingerprint_enabled", false);
    }

    public boolean isPasswordMode() {
        return settings().getBoolean("password_mode", false);
    }

    /** True when a pattern is stored and the given one is the same. */
    public boolean isPatternCorrect(String pattern) {
        String stored = settings().getString("pattern", "");
        // An empty stored pattern never matches, so with no pattern set every attempt fails, an
        // empty one included.
        return !TextUtils.isEmpty(stored) && stored.equals(pattern);
    }
}
