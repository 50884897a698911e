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
    private static List<String> adActivityNames = new ArrayList<>();
    private static List<String> lockActivityNames = new ArrayList<>();
    private static List<String> timerExemptNames = new ArrayList<>();
    static {

        adActivityNames.add(SplashActivity2.class.getSimpleName());
        adActivityNames.add(AppPatternLockActivity.class.getSimpleName());
        adActivityNames.add(AppFingerprintLockActivity.class.getSimpleName());
        adActivityNames.add("PatternUnlockActivity");
        adActivityNames.add("FlabbyBirdActivity");
        adActivityNames.add("GetBackPatternActivity");
        adActivityNames.add("RequestSdCardWritePermissionActivity");
        adActivityNames.add("PlayerActivity2");
        adActivityNames.add("ManagerPatternActivity");
        adActivityNames.add("DianWanWebViewActivity");

        adActivityNames.add("AdActivity");
        adActivityNames.add(IntermediateAdActivity.class.getSimpleName());
        lockActivityNames.add(SplashActivity2.class.getSimpleName());
        lockActivityNames.add(AppPatternLockActivity.class.getSimpleName());
        lockActivityNames.add(AppFingerprintLockActivity.class.getSimpleName());
        lockActivityNames.add("PatternUnlockActivity");
        lockActivityNames.add("FlabbyBirdActivity");
        lockActivityNames.add("GetBackPatternActivity");
        lockActivityNames.add("RequestSdCardWritePermissionActivity");
        lockActivityNames.add("ManagerPatternActivity");
        lockActivityNames.add(ImagePreviewActivity.class.getSimpleName());
        lockActivityNames.add("PlayerActivity2");
        lockActivityNames.add("AdActivity");
        lockActivityNames.add(IntermediateAdActivity.class.getSimpleName());
        lockActivityNames.add("DianWanWebViewActivity");
        timerExemptNames.add("AdActivity");
        timerExemptNames.add(SplashActivity2.class.getSimpleName());
        timerExemptNames.add(IntermediateAdActivity.class.getSimpleName());
        timerExemptNames.add("DianWanWebViewActivity");
    }
    //判断是否是广告相关界面
    public static boolean isAdActivity(Activity activity) {
        return timerExemptNames.contains(activity.getClass().getSimpleName());
    }
    //是否跳过锁屏
    public static boolean isLockActivity(Activity activity) {
        return adActivityNames.contains(activity.getClass().getSimpleName());
    }
    //是否跳过计时器
    public static boolean isTimerExempt(Activity activity) {
        return lockActivityNames.contains(activity.getClass().getSimpleName());
    }
}
