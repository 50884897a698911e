package app.badge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.sneakergif.whisper2.R;

/**
 * The unread count on the launcher icon, shown the way Android 8+ shows one: as the number of a
 * silent notification; a count of 0 or less takes it away.
 */
public class BadgeManager {
    private static final String CHANNEL = "badge";
    private static final int ID = 1001;

    public static void setBadgeCount(Context context, int count) {
        if (count <= 0) {
            clearBadge(context);
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // IMPORTANCE_MIN keeps it silent, while the launcher still shows the number.
        NotificationChannel channel = new NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN);
        channel.setShowBadge(true);
        // Creating a channel that already exists leaves it as it was, so calling this on every
        // update is harmless.
        manager.createNotificationChannel(channel);
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_logo_day)
                .setContentTitle(context.getString(R.string.app_name))
                .setNumber(count)
                .build();
        // The fixed ID makes each count replace the previous notification, and lets clearBadge
        // cancel it.
        manager.notify(ID, notification);
    }

    public static void clearBadge(Context context) {
        context.getSystemService(NotificationManager.class).cancel(ID);
    }
}
