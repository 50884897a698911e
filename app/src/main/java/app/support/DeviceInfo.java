/*
 * Reads the brand, model and OS release from Build on each call. The resolution string is built
 * once from the application's display metrics and kept.
 */
package app.support;

import android.os.Build;
import android.util.DisplayMetrics;

import com.callalin.application.SneakerApplication;

/**
 * The device's brand, model, OS version and screen resolution, sent with each request.
 */
public class DeviceInfo {
    private static String resolution;

    public static void init() {
        DisplayMetrics metrics = SneakerApplication.getContext().getResources().getDisplayMetrics();
        resolution = metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getResolution() {
        // Fills the cache if init has not run yet. For example, a 1080 by 2340 display gives
        // "1080x2340".
        if (resolution == null) {
            init();
        }
        return resolution;
    }
}
