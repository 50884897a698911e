package app.support;

import android.os.AsyncTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Waits until the work the app queued with AsyncTask.execute (one queue, run in order) is done. */
final class Background {
    static void await() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch counts down only after all work queued earlier has run, because the queue runs
        // in order.
        AsyncTask.execute(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("background work did not finish");
        }
    }
}
