package app.support;

import android.content.Context;
import android.content.pm.PackageManager;

import com.callalin.application.SneakerApplication;

/**
 * Facts about the installed build: its version code, and whether it is the "whisper" package.
 */
public class GooglePlayUtils {
    public static int getVersionCode(String packageName) {
        try {
            return SneakerApplication.getContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isWhisperPackage(Context context) {
        return "com.sneakergif.whisper".equals(context.getPackageName());
    }

    /** Whether this build's channel (UMENG_CHANNEL) is the Google Play one. */
    public static boolean isGooglePlayChannel(Context context) {
        return "googleplay".equalsIgnoreCase(AppUtils.getChannelName(context));
    }
}
