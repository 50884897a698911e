package app.lifecycle;

import android.app.Activity;

import com.callalin.activities.ad.IntermediateAdActivity;
import com.callalin.activities.disguise.FlabbyBirdActivity;
import com.callalin.activities.image.ImagePreviewActivity;
import com.callalin.activities.lock.AppFingerprintLockActivity;
import com.callalin.activities.lock.AppPatternLockActivity;
import com.callalin.activities.operation.DianWanWebViewActivity;
import com.callalin.activities.permission.RequestSdCardWritePermissionActivity;
import com.callalin.activities.sneaker.SplashActivity2;
import com.callalin.activities.video.PlayerActivity2;
import com.callalin.lock.GetBackPatternActivity;
import com.callalin.lock.app.ManagerPatternActivity;
import com.callalin.lock.app.PatternUnlockActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityWhitelist {
    /**
     * Entries are matched by simple class name only, so any class with the same simple name
     * matches. The literal "AdActivity" covers an ad class that has no import here.
     */
    private static List<String> adActivityNames = new ArrayList<>();
    private static List<String> lockActivityNames = new ArrayList<>();
    private static List<String> timerExemptNames = new ArrayList<>();
    static {

        adActivityNames.add(SplashActivity2.class.getSimpleName());
        adActivityNames.add(AppPatternLockActivity.class.getSimpleName());
        adActivityNames.add(AppFingerprintLockActivity.class.getSimpleName());
        adActivityNames.add(PatternUnlockActivity.class.getSimpleName());
        adActivityNames.add(FlabbyBirdActivity.class.getSimpleName());
        adActivityNames.add(GetBackPatternActivity.class.getSimpleName());
        adActivityNames.add(RequestSdCardWritePermissionActivity.class.getSimpleName());
        adActivityNames.add(PlayerActivity2.class.getSimpleName());
        adActivityNames.add(ManagerPatternActivity.class.getSimpleName());
        adActivityNames.add(DianWanWebViewActivity.class.getSimpleName());

        adActivityNames.add("AdActivity");
        adActivityNames.add(IntermediateAdActivity.class.getSimpleName());
        lockActivityNames.add(SplashActivity2.class.getSimpleName());
        lockActivityNames.add(AppPatternLockActivity.class.getSimpleName());
        lockActivityNames.add(AppFingerprintLockActivity.class.getSimpleName());
        lockActivityNames.add(PatternUnlockActivity.class.getSimpleName());
        lockActivityNames.add(FlabbyBirdActivity.class.getSimpleName());
        lockActivityNames.add(GetBackPatternActivity.class.getSimpleName());
        lockActivityNames.add(RequestSdCardWritePermissionActivity.class.getSimpleName());
        lockActivityNames.add(ManagerPatternActivity.class.getSimpleName());
        lockActivityNames.add(ImagePreviewActivity.class.getSimpleName());
        lockActivityNames.add(PlayerActivity2.class.getSimpleName());
        lockActivityNames.add("AdActivity");
        lockActivityNames.add(IntermediateAdActivity.class.getSimpleName());
        lockActivityNames.add(DianWanWebViewActivity.class.getSimpleName());
        timerExemptNames.add("AdActivity");
        timerExemptNames.add(SplashActivity2.class.getSimpleName());
        timerExemptNames.add(IntermediateAdActivity.class.getSimpleName());
        timerExemptNames.add(DianWanWebViewActivity.class.getSimpleName());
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
