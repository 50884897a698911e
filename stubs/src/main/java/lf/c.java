package lf;

import android.app.Application;

/**
 * Stand-in for an SDK that the app reaches only under the shrunk name lf.c (no library could be
 * identified): AppUtils hands it the market channel at start-up. It keeps the channel.
 */
public class c {
    private static String channel;

    public static void h(Application application, String marketChannel) {
        channel = marketChannel;
    }

    public static String channel() {
        return channel;
    }
}
