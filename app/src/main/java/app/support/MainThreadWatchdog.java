/*
 * Keeps a background HandlerThread named "log". start posts a task that, after 50 ms, logs the
 * main thread's stack once. stop clears the running flag and removes that task if it has not run
 * yet. The singleton and its thread are created when the class loads.
 */
package app.support;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

public class MainThreadWatchdog {
    private static MainThreadWatchdog INSTANCE = new MainThreadWatchdog();
    // Logs the main thread's current stack trace
    private static Runnable dumpTask = new Runnable() {
        @Override
        public void run() {
            StringBuilder builder = new StringBuilder();
            // Reading the main thread's stack from the background thread gives a snapshot of what
            // the main thread is doing at that moment.
            StackTraceElement[] trace = Looper.getMainLooper().getThread().getStackTrace();

            for (StackTraceElement traceElement : trace)
                builder.append(traceElement.toString() + "\n");
            Log.e("TAG", builder.toString());
        }
    };
    private Handler handler;
    private HandlerThread thread = new HandlerThread("log");
    /**
     * Only reports whether start or stop was called last; dumpTask does not read it.
     */
    boolean running = false;

    private MainThreadWatchdog() {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static MainThreadWatchdog getInstance() {
        return INSTANCE;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(dumpTask);
    }

    public void start() {
        running = true;
        // Each call posts one more delayed dump, and removeCallbacks in stop removes every pending
        // one.
        handler.postDelayed(dumpTask, 50);
    }
}
