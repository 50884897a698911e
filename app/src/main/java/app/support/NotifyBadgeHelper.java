/*
 * Passes badge count updates and badge clears straight to BadgeManager with the given context.
 */
package app.support;

import android.content.Context;

import app.badge.BadgeManager;

public class NotifyBadgeHelper {
    public static void setBadgeCount(Context c, int nCount) {
        BadgeManager.setBadgeCount(c, nCount);
    }

    public static void clearBadge(Context c) {
        BadgeManager.clearBadge(c);
    }
}
