/*
 * Reads the sound and vibrate toggles from the config store, under keys taken from string
 * resources, and both default to on when unset.
 */
package app.support;

import android.content.Context;

import com.sneakergif.whisper2.R;

public class SoundVibrateSettings {
    public static boolean isSoundEnabled(Context context){
        String key = context.getString(R.string.setting_sound_key);
        return ConfigManager.getInstance().getBoolean(key,true);
    }
    public static boolean isVibrateEnabled(Context context){
        String key = context.getString(R.string.setting_vibrate_key);
        return ConfigManager.getInstance().getBoolean(key,true);
    }
}
