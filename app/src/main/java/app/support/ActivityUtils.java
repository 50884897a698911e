package app.support;

import android.content.Context;

import com.callalin.entity.response.PremiumUserInfoResp;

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

    public static final String PREMIUM_EXPIRE_KEY = "premium_expire_time";

    /** Premium as the backend last reported it (saveUserInfo), until it expires. */
    public static boolean isPremiumUser(Context context) {
        return ConfigManager.getInstance().getBoolean(PREMIUM_KEY, false)
                && ConfigManager.getInstance().getLong(PREMIUM_EXPIRE_KEY, 0) > System.currentTimeMillis();
    }

    /** Keeps the premium state that the backend reports for the user. */
    public static void saveUserInfo(Context context, PremiumUserInfoResp info) {
        ConfigManager.getInstance().putBoolean(PREMIUM_KEY, info.isPremium());
        ConfigManager.getInstance().putLong(PREMIUM_EXPIRE_KEY, info.getPremiumExpireTime());
    }
}
