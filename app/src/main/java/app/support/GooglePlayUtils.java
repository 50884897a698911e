package app.support;

import android.content.Context;
import android.content.pm.PackageManager;

import com.callalin.application.SneakerApplication;

/**
 * Facts about the installed build: its version code, whether it is the "whisper" package, and
 * whether its channel is Google Play.
 */
public class GooglePlayUtils {
    public static int getVersionCode(String packageName) {
        try {
            // Returns -1 when the package is not installed, so callers can tell it from a real
            // version code.
            return SneakerApplication.getContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** Google Play (its store app, which Play billing talks to) is on this device. */
    public static boolean isGooglePlayAvailable(Context context) {
        try {
            // Only the presence of the package is checked, not its version or state.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWhisperPackage(Context context) {
        // Exact match only, so a package id with any suffix returns false.
        return "com.sneakergif.whisper".equals(context.getPackageName());
    }

    /** The channel of this build (UMENG_CHANNEL in the manifest) is Google Play. */
    public static boolean isGooglePlayChannel(Context context) {
        return "google_play".equals(AppUtils.getChannelName(context));
    }
}
