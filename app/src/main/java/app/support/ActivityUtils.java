package app.support;

import android.content.Context;

/**
 * The user's premium state as stored on this device (under PREMIUM_KEY in ConfigManager); with
 * nothing bought there is none.
 */
public class ActivityUtils {
    public static final String PREMIUM_KEY = "premium_user";

    /** A premium user sees no ads. */
    public static boolean isAdFree(Context context) {
        return ConfigManager.getInstance().getBoolean(PREMIUM_KEY, false);
    }
}
