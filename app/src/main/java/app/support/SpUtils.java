/*
 * Every call opens the private "sneaker_sp" preferences file from the context it is given. Strings
 * fall back to the empty string, and booleans to the caller's default.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences (the logged-in user and small flags).
 */
public class SpUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sneaker_sp", Context.MODE_PRIVATE);
    }

    public static String getString(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static void putString(String key, String value, Context context) {
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // caller never learns whether the write succeeded.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
