package app.support;

import android.app.Application;

/**
 * Starts the SDKs that need the application at start-up (called by AppUtils.initServices).
 */
public class SdkInitializer {
    private static Application application;

    public static void init(Application app) {
        // This only stores the application, and a later call overwrites it.
        application = app;
    }
}
