/*
 * Holds three fixed lists of activity simple names and answers whether a given activity is in one
 * of them, by its runtime class's simple name. The lists are filled once in the static block and
 * never changed afterwards. AppLockController uses isLockActivity to decide whether an activity
 * may trigger the lock screen on its start. It uses isTimerExempt to cancel rather than restart
 * the lock countdown on resume, and isAdActivity to skip the interstitial ad.
 */
package app.lifecycle;

import android.app.Activity;

import com.callalin.activities.ad.IntermediateAdActivity;
import com.callalin.activities.image.ImagePreviewActivity;
import com.callalin.activities.lock.AppFingerprintLockActivity;
import com.callalin.activities.lock.AppPatternLockActivity;
import com.callalin.activities.sneaker.SplashActivity2;

import java.util.ArrayList;
import java.util.List;

public class ActivityWhitelist {
    /**
     * Entries are matched by simple class name only, so any class with the same simple name
     * matches. The literals cover classes that have no import here ("AdActivity", an ad class).
     */
    private static List<String> lockActivityNames = new ArrayList<>();
    /**
     * Holds the same twelve names as lockActivityNames plus ImagePreviewActivity, so an image
     * preview stops the countdown but can still trigger the lock on start.
     */
    private static List<String> timerExemptNames = new ArrayList<>();
    /**
     * A subset of four names that also appear in both other lists.
     */
    private static List<String> adActivityNames = new ArrayList<>();
    static {

        // The lock screens started by AppLockController.showLockScreen are listed here, so that
        // their own start does not open a second lock screen on top of the first.
        lockActivityNames.add(SplashActivity2.class.getSimpleName());
        lockActivityNames.add(AppPatternLockActivity.class.getSimpleName());
        lockActivityNames.add(AppFingerprintLockActivity.class.getSimpleName());
        lockActivityNames.add("PatternUnlockActivity");
        lockActivityNames.add("FlabbyBirdActivity");
        lockActivityNames.add("GetBackPatternActivity");
        lockActivityNames.add("RequestSdCardWritePermissionActivity");
        lockActivityNames.add("PlayerActivity2");
        lockActivityNames.add("ManagerPatternActivity");
        lockActivityNames.add("DianWanWebViewActivity");

        lockActivityNames.add("AdActivity");
        lockActivityNames.add(IntermediateAdActivity.class.getSimpleName());
        // Resuming any of these cancels the running countdown, so it cannot finish and cover them
        // with a lock screen.
        timerExemptNames.add(SplashActivity2.class.getSimpleName());
        timerExemptNames.add(AppPatternLockActivity.class.getSimpleName());
        timerExemptNames.add(AppFingerprintLockActivity.class.getSimpleName());
        timerExemptNames.add("PatternUnlockActivity");
        timerExemptNames.add("FlabbyBirdActivity");
        timerExemptNames.add("GetBackPatternActivity");
        timerExemptNames.add("RequestSdCardWritePermissionActivity");
        timerExemptNames.add("ManagerPatternActivity");
        timerExemptNames.add(ImagePreviewActivity.class.getSimpleName());
        timerExemptNames.add("PlayerActivity2");
        timerExemptNames.add("AdActivity");
        timerExemptNames.add(IntermediateAdActivity.class.getSimpleName());
        timerExemptNames.add("DianWanWebViewActivity");
        // These screens never queue another interstitial when they start.
        adActivityNames.add("AdActivity");
        adActivityNames.add(SplashActivity2.class.getSimpleName());
        adActivityNames.add(IntermediateAdActivity.class.getSimpleName());
        adActivityNames.add("DianWanWebViewActivity");
    }
    //判断是否是广告相关界面
    public static boolean isAdActivity(Activity activity) {
        // The check is an exact, case-sensitive linear scan of the list. Two classes in different
        // packages with the same simple name both match.
        return adActivityNames.contains(activity.getClass().getSimpleName());
    }
    //是否跳过锁屏
    public static boolean isLockActivity(Activity activity) {
        return lockActivityNames.contains(activity.getClass().getSimpleName());
    }
    //是否跳过计时器
    public static boolean isTimerExempt(Activity activity) {
        return timerExemptNames.contains(activity.getClass().getSimpleName());
    }
}
