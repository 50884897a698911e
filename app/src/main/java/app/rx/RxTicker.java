package app.rx;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * A stream of ticks (0, 1, 2, ...) at a fixed period.
 */
public class RxTicker {
    /**
     * The first tick comes one period later; runs on the computation scheduler.
     */
    public static Observable<Long> interval(long period, TimeUnit unit) {
        return Observable.interval(period, unit);
    }
}
