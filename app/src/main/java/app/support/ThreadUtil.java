package app.support;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs work off the calling thread, in order, on AsyncTask's serial queue; a delayed run waits on
 * the main looper first.
 */
public class ThreadUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runAsync(Runnable runnable) {
        // AsyncTask.execute uses the serial executor, so tasks run one at a time across the app.
        AsyncTask.execute(runnable);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        // Only the delay is timed on the main looper; the runnable itself runs on the AsyncTask
        // queue.
        mainHandler.postDelayed(() -> runAsync(runnable), delayMillis);
    }
}
