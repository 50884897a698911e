/*
 * Calls a TickListener's onTick once per second on the main thread until the returned Disposable
 * is disposed.
 */
package app.support;

import app.callback.TickListener;
import app.rx.AppSchedulers;
import app.rx.RxTicker;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class TickScheduler {
    /**
     * The tick number is ignored; with a null listener the timer keeps running but does nothing.
     */
    private static void runTick(TickListener l, Long number) throws Exception {
        if (l != null) {
            l.onTick();
        }
    }

    /**
     * The caller disposes the returned subscription to stop the timer.
     */
    public static Disposable startOneSecondTimer(TickListener listener) {
        // observeOn moves each tick onto AppSchedulers.mainThread() before the listener runs.
        return RxTicker.interval(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AppSchedulers.mainThread())
                .subscribe(tick -> {
                    runTick(listener, tick);
                });

    }
}
