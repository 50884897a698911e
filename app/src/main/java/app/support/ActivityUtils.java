package app.support;

import android.content.Context;

import com.callalin.entity.response.PremiumUserInfoResp;

/**
 * The user's premium state as stored on this device (under PREMIUM_KEY in ConfigManager, for the
 * user who was logged in when it was saved); with nothing bought there is none.
 */
public class ActivityUtils {
    public static final String PREMIUM_KEY = "premium_user";

    /** A premium user sees no ads. */
    public static boolean isAdFree(Context context) {
        return isPremiumUser(context);
    }

    public static final String PREMIUM_EXPIRE_KEY = "premium_expire_time";

    /** Premium as the backend last reported it (saveUserInfo), until it expires. */
    public static boolean isPremiumUser(Context context) {
        // Both parts must hold: the flag is set and the expiry is still in the future. A missing
        // expiry reads as 0, which counts as expired.
        return ConfigManager.getInstance().getBoolean(userKey(context, PREMIUM_KEY), false)
                && ConfigManager.getInstance().getLong(userKey(context, PREMIUM_EXPIRE_KEY), 0) > System.currentTimeMillis();
    }

    /** Keeps the premium state that the backend reports for the user. */
    public static void saveUserInfo(Context context, PremiumUserInfoResp info) {
        // Stored under the uid at save time, so a different logged-in user reads other keys.
        ConfigManager.getInstance().putBoolean(userKey(context, PREMIUM_KEY), info.isPremium());
        ConfigManager.getInstance().putLong(userKey(context, PREMIUM_EXPIRE_KEY), info.getPremiumExpireTime());
    }

    private static String userKey(Context context, String key) {
        // Example: PREMIUM_KEY and uid 42 give "premium_user_42".
        return key + "_" + UserSession.getUid(context);
    }
}
