package app.support;

import android.content.Context;
import android.content.pm.PackageManager;

import com.callalin.application.SneakerApplication;
import com.sneakergif.whisper2.R;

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

    /** Whether this build's market channel (the one start-up hands to the analytics SDK) is Google Play. */
    public static boolean isGooglePlayChannel(Context context) {
        return "google".equalsIgnoreCase(ConfigManager.getInstance().getValue(context.getString(R.string.target_marget_key), true));
    }
}
