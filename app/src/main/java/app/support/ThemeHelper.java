/*
 * Stores the theme setting as the int current_theme: 0 is light, 1 is dark, and any other value
 * follows the time of day through AppUtils.isDaytime. isNightMode drives the choice of drawables,
 * and applyNightMode passes the setting to AppCompatDelegate. setCurrentTheme only stores the
 * value, so applyNightMode must be called for AppCompat to switch.
 */
package app.support;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.callalin.application.SneakerApplication;
import com.sneakergif.whisper2.R;

public class ThemeHelper {
    /**
     * In automatic mode the result changes with the clock.
     */
    public static int getBeachImageRes(Context context) {
        if (isNightMode(context)) {
            return R.drawable.ic_beach_night_new;
        }

        return R.drawable.ic_beach_day_new;
    }

    public static int getDarkGreenColor(Context context) {
        // A null context falls back to the application context.
        if (context == null) {
            return SneakerApplication.getContext().getResources().getColor(R.color.dark_green);
        }

        return context.getResources().getColor(R.color.dark_green);
    }

    public static int getLogoRes(Context context) {
        if (isNightMode(context)) {
            return R.drawable.ic_logo_night;
        }

        return R.drawable.ic_logo_day;
    }

    public static int getStartPageRes(Context context) {
        if (isNightMode(context)) {
            return R.drawable.ic_start_page_night;
        }

        return R.drawable.ic_start_page_day;
    }

    public static int getCurrentTheme() {
        return ConfigManager.getInstance().getInt("current_theme", 0);
    }

    public static String getThemeLabel() {
        Context c = SneakerApplication.getContext();
        int nTheme = ConfigManager.getInstance().getInt("current_theme", 0);
        // 0 gives the light label, 1 the dark label, and any other value, such as 2, the
        // time-based label.
        if (nTheme == 0) {
            return c.getString(R.string.light_mode);
        } else if (nTheme == 1) {
            return c.getString(R.string.dark_mode);
        }

        return c.getString(R.string.theme_change_with_time);
    }

    public static boolean isNightMode(Context context) {
        int nTheme = getCurrentTheme();
        if (nTheme == 0) {
            return false;
        } else if (nTheme == 1) {
            return true;
        }

        // Any value other than 0 or 1 is treated as automatic.
        return !AppUtils.isDaytime(context);
    }

    public static boolean setCurrentTheme(int nTheme) {
       ConfigManager.getInstance().putInt("current_theme", nTheme);
       return true;
    }

    public static boolean applyNightMode() {
        try {
            int nTheme = getCurrentTheme();
            AppUtils.logDebug("ThemeHelper", "theme =" + nTheme);
            // Value 2 and unknown values share the same logic: daytime gives MODE_NIGHT_NO,
            // otherwise MODE_NIGHT_YES. The choice is fixed when this is called and does not
            // follow the clock afterwards.
            if (nTheme == 2) {
                AppCompatDelegate.setDefaultNightMode(AppUtils.isDaytime(SneakerApplication.getContext()) ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
            } else if (nTheme == 0) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else if (nTheme == 1) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }else {
                AppCompatDelegate.setDefaultNightMode(AppUtils.isDaytime(SneakerApplication.getContext()) ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
            }

            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return false;
    }
}
