package app.support;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

/**
 * The name of this process, and whether it is the app's main one.
 */
public class ProcessUtils {
    public static String getProcessName() {
        // Application.getProcessName exists only from API 28.
        return Application.getProcessName();
    }

    public static boolean isMainProcess(Context context) {
        String name = getProcessName();
        // An empty process name counts as the main process.
        return TextUtils.isEmpty(name) || TextUtils.equals(name, context.getPackageName());
    }
}
