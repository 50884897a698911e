/*
 * Decides, from activity lifecycle callbacks, when to cover the app with a lock screen and when to
 * show an interstitial ad. The first trigger is an activity starting while
 * AppLifecycleListener.isInBackground is set: if that activity is not exempt, the grace delay has
 * passed and the user is logged in, it shows the lock, and it then may post an ad. The second
 * trigger is a non-exempt activity resuming: this restarts a countdown whose finish shows the
 * lock, if the app is still in the foreground. Both triggers read the shared
 * AppLifecycleListener.backgroundTime, and the timeout lives in a static field that is loaded
 * asynchronously from config.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.callalin.activities.ad.IntermediateAdActivity;
import com.callalin.activities.lock.AppFingerprintLockActivity;
import com.callalin.activities.lock.AppPatternLockActivity;
import com.callalin.appctrl.AppLifecycleListener;
import com.callalin.application.SneakerApplication;
import com.callalin.lock.app.AppLockManager;
import com.callalin.widget.WidgetHelper;
import com.sneakergif.whisper2.R;

import app.support.ActivityUtils;
import app.support.AppUtils;
import app.support.ConfigManager;
import app.support.UserSession;

public class AppLockController implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    /**
     * The singleton is created lazily inside the synchronized getInstance.
     */
    private static volatile AppLockController instance;

    /**
     * Starts at 60 s and is replaced once loadLockTimeout finishes, or by setLockTimeout. It is
     * only read when a timer is created, so a timer that already exists keeps its old duration
     * until cancelTimer nulls it.
     */
    private static int lockTimeoutMs = 60000;
    private final int maxRetries = 3;
    /**
     * Null when no countdown exists; it is reused across resumes instead of being recreated.
     */
    LockCountdownTimer countdownTimer;
    /**
     * Read once in the constructor, and it gates only the interstitial, not the lock screen.
     */
    private boolean lockEnabled;
    /**
     * Handler() binds to the calling thread's Looper, so the first getInstance call must come from
     * a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler();
    /**
     * The grace period in seconds after going to the background, during which a returning start
     * does not lock; 0 disables the check.
     */
    private int lockDelaySeconds = 3;

    private AppLockController(Context context) {
        lockEnabled = WidgetHelper.isEnabled(context);
    }

    /**
     * Needs three things: the user is not ad-free, more than 60 s have passed since the app went
     * to the background, and lockEnabled is set. The launch is posted 100 ms later on the
     * handler's thread.
     */
    private void maybeShowInterstitial(Activity activity) {
        if (ActivityWhitelist.isAdActivity(activity)) {
            return;
        }
        if (!ActivityUtils.isAdFree(activity)&&isTimeoutExpired()&&lockEnabled){
            handler.postDelayed(
                    () -> launchInterstitial(activity),
                    100L);
        }
    }

    public synchronized static AppLockController getInstance(Context context) {
        if (instance == null) {
            instance = new AppLockController(context);
            // Runs on the AsyncTask executor, so until it completes any timer that gets created
            // uses the 60000 default.
            AsyncTask.execute(AppLockController::loadLockTimeout);
        }
        return instance;
    }

    /**
     * Uses its own fixed 60000 ms, not lockTimeoutMs. For example, a background time 70 s ago
     * returns true, and one 50 s ago returns false.
     */
    private boolean isTimeoutExpired() {
        long timeoutMs = 60000;
        return System.currentTimeMillis() - AppLifecycleListener.backgroundTime > timeoutMs;
    }

    private boolean isLockExempt(Activity activity) {
        return ActivityWhitelist.isLockActivity(activity);
    }

    private boolean isTimerExempt(Activity activity) {
        return ActivityWhitelist.isTimerExempt(activity);
    }

    /**
     * With the default 3, returning after 2 s gives 2000 > 3000, which is false, so there is no
     * lock; after 4 s it gives true.
     */
    private boolean isLockDelayElapsed() {
        if (lockDelaySeconds == 0) {
            return true;
        }
        return System.currentTimeMillis() -
                AppLifecycleListener.backgroundTime >
                lockDelaySeconds * 1000;
    }

    /**
     * Started from the activity itself, so no NEW_TASK flag is needed here.
     */
    private static void launchInterstitial(Activity activity) {
        Intent intent = new Intent(activity, IntermediateAdActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Reads a seconds value (default 60) under the key named by R.string.lock_app_key. Unlike
     * setLockTimeout, it applies no 30000 floor.
     */
    private static void loadLockTimeout() {
        lockTimeoutMs = AppUtils.secondsToMillis(
                ConfigManager.getInstance().getInt(SneakerApplication.getContext().getString(R.string.lock_app_key),
                        60));
    }

    /**
     * Nulling the field makes the next startTimer build a fresh timer with the current
     * lockTimeoutMs.
     */
    public void cancelTimer() {
        AppUtils.logDebug("AppCtrl", "cancelTimer");
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public void resetLockDelay() {
        lockDelaySeconds = 3;
    }

    /**
     * Rejects values below 30000 and leaves the old timeout in place; for example, 20000 returns
     * false. Accepted values only reach timers created afterwards.
     */
    public boolean setLockTimeout(int ms) {
        if (ms >= 30000) {
            lockTimeoutMs = ms;
            return true;
        }
        return false;
    }

    /**
     * Not validated; 0 or a negative value makes every return count as elapsed.
     */
    public void setLockDelaySeconds(int seconds) {
        lockDelaySeconds = seconds;
    }
    /**
     * Does nothing when AppLockManager has locking off. The fingerprint screen is used only when
     * fingerprint is on and password mode is off, otherwise the pattern screen. NEW_TASK is needed
     * because the timer calls this with the application context.
     */
    public void showLockScreen(Context context) {
        if (AppLockManager.getInstance().isLockEnabled()) {
            boolean finger = AppLockManager.getInstance().isFingerprintEnabled();
            boolean pwd = AppLockManager.getInstance().isPasswordMode();
            if (finger && !pwd) {
                Intent intent = new Intent(context, AppFingerprintLockActivity.class);
                intent.putExtra("is_going_home", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, AppPatternLockActivity.class);
                intent.putExtra("is_going_home", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
    /**
     * Both the MAIN action and the LAUNCHER category must match, so other non-root launches of the
     * same activity are left alone.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        AppUtils.logDebug("AppCtrl", "onActivityCreated" + " activity=" + activity.getClass().getSimpleName());
        // A launcher entry started on top of an existing task is a duplicate; close it.
        if (!activity.isTaskRoot() && activity.getIntent().hasCategory("android.intent.category.LAUNCHER") && activity.getIntent().getAction() != null && activity.getIntent().getAction().equals("android.intent.action.MAIN")) {
            AppUtils.logDebug("AppCtrl", "isNotTaskRoot finish");
            activity.finish();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppUtils.logDebug("AppCtrl", "onActivityDestroyed" + " " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppUtils.logDebug("AppCtrl", "on onPause" + " " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPreDestroyed(@NonNull Activity activity) {
        AppUtils.logDebug("AppCtrl", "onActivityPreDestroyed" + " " + activity.getClass().getSimpleName());
    }

    /**
     * Each resume of a non-exempt activity restarts the countdown from its full length, so it
     * measures time since the last such resume.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        AppUtils.logDebug("AppCtrl", "on Resume" + " " + activity.getClass().getSimpleName());
        if (isTimerExempt(activity)) {
            cancelTimer();
        } else {
            startTimer(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        AppUtils.logDebug("AppCtrl", "onActivitySaveInstanceState" + " " + activity.getClass().getSimpleName());
    }

    /**
     * The lock decision and maybeShowInterstitial run independently, so a single return from the
     * background can start both a lock screen and an ad.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        AppUtils.logDebug("AppCtrl", "onStarted" + " " + activity.getClass().getSimpleName());
        if (AppLifecycleListener.isInBackground) {
            if (!isLockExempt(activity) && isLockDelayElapsed() && UserSession.isLoggedIn(activity)) {
                AppUtils.logMessage("AppCtrl: is going to start lock");
                showLockScreen(activity);
            } else {
                AppUtils.logMessage("AppCtrl: is ignored lock activity");
            }
            maybeShowInterstitial(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        AppUtils.logDebug("AppCtrl", "onConfigurationChanged" + " " + configuration.toString());
    }

    /**
     * Repeats the exemption check because this method is public. While the app is in the
     * background, nothing is started.
     */
    public void startTimer(Activity activity) {
        if (isTimerExempt(activity)) {
            return;
        }
        if (!AppLifecycleListener.isInBackground) {
            if (countdownTimer == null) {
                // The tick interval of half the timeout makes onTick log about twice per
                // countdown.
                countdownTimer = new LockCountdownTimer(lockTimeoutMs, lockTimeoutMs / 2);
            } else {
                // cancel followed by start restarts the same timer from its full duration.
                countdownTimer.cancel();
            }
            countdownTimer.start();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int i) {

    }

    /**
     * A non-static inner class, so onFinish can call the outer showLockScreen.
     */
    public class LockCountdownTimer extends CountDownTimer {

        LockCountdownTimer(long mlsInFuture, long mlsCountDownInterVal) {
            super(mlsInFuture, mlsCountDownInterVal);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            AppUtils.logDebug("AppCtrl", " time left =" + millisUntilFinished);
        }

        /**
         * No activity is at hand here, hence the application context. While the app is in the
         * background, the lock is left to onActivityStarted.
         */
        @Override
        public void onFinish() {
            AppUtils.logDebug("AppCtrl", "onFinish");
            if (!AppLifecycleListener.isInBackground) {
                showLockScreen(
                        SneakerApplication.getContext());
            }
        }
    }
}
