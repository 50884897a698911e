/*
 * Splits a duration in seconds into whole days, hours and minutes, dropping leftover seconds, and
 * formats them with R.string.readable_time. Example: 90061 gives 1 day, then 3661 left gives 1
 * hour, then 61 left gives 1 minute, and the last second is dropped.
 */
package app.support;

import android.content.Context;

import com.sneakergif.whisper2.R;

public class TimeFormatter {
    public static String formatDuration(Context context, long duration) {
        //Get days
        long s = duration;
        long days = s / (3600 * 24);
        //Get hours
        s = s % (3600 * 24);
        long hours = s / (3600);
        //Get minutes
        s = s % 3600;
        long minutes = s / 60;

        return context.getString(R.string.readable_time, days, hours, minutes);
    }
}
