package app.support;

import android.annotation.SuppressLint;

import app.callback.TickListener;
import app.rx.AppSchedulers;
import app.rx.RxTicker;

import java.util.concurrent.TimeUnit;

public class TickScheduler {
    /**
     * The tick number is ignored; a null listener makes each tick a no-op.
     */
    private static void runTick(TickListener l, Long number) throws Exception {
        if (l != null) {
            l.onTick();
        }
    }

    @SuppressLint("CheckResult")
    public static void startOneSecondTimer(TickListener listener) {
        RxTicker.interval(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AppSchedulers.mainThread())
                .subscribe(aLong -> {
                    runTick(listener, aLong);
                });

    }
}
