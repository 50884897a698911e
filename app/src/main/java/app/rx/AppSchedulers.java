package app.rx;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The schedulers the app's streams run on.
 */
public class AppSchedulers {
    /**
     * Delegates to RxAndroid, so observed work runs on the main looper.
     */
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
