/*
 * A single instance sends every get and put straight to MMKV.defaultMMKV(), so nothing is cached
 * here and MMKV must already be initialised when any method runs. Each put returns MMKV's encode
 * result. getValue adds a fallback: the stored string first, then, if asked, the application's
 * manifest meta-data under the same key.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.callalin.application.SneakerApplication;
import com.tencent.mmkv.MMKV;

/**
 * The app's settings, kept in MMKV (AppUtils.initMmkv starts it at start-up).
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The store is looked up on each call rather than held in a field, so creating INSTANCE never
     * touches MMKV.
     */
    private MMKV store() {
        return MMKV.defaultMMKV();
    }

    public String getString(String key) {
        // A missing key reads as the empty string here rather than null; getValue's emptiness
        // check builds on this.
        return store().decodeString(key, "");
    }

    public boolean putString(String key, String value) {
        return store().encode(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store().decodeBool(key, defaultValue);
    }

    public boolean putBoolean(String key, boolean value) {
        return store().encode(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return store().decodeInt(key, defaultValue);
    }

    public boolean putInt(String key, int value) {
        return store().encode(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return store().decodeLong(key, defaultValue);
    }

    public boolean putLong(String key, long value) {
        return store().encode(key, value);
    }

    /**
     * The stored value; when there is none and fromManifest is set, the app's manifest meta-data
     * under the same key.
     */
    public String getValue(String key, boolean fromManifest) {
        String value = getString(key);
        // A non-empty stored value always wins. With fromManifest false, the stored value is
        // returned as it is, even when empty.
        if (!TextUtils.isEmpty(value) || !fromManifest) {
            return value;
        }
        Context context = SneakerApplication.getContext();
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // An app with no meta-data gets a null bundle; both that case and a missing key return
            // the empty string.
            return meta == null ? "" : meta.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            // Raised only if the app's own package name is not found; this is treated as having no
            // value.
            return "";
        }
    }
}
