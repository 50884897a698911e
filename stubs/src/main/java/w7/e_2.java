package w7;

import android.app.Application;

/**
 * Stand-in for an SDK that the app reaches only under the shrunk name w7.e_2 (no library could be
 * identified): AppUtils initialises it in the main process at start-up. It records that it ran.
 */
public class e_2 {
    private static Application application;

    public static void p(Application app) {
        application = app;
    }

    public static boolean isInitialized() {
        return application != null;
    }
}
