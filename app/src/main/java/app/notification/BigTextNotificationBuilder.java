/*
 * Builds the expanded view of a push notification that shows longer text. It uses the big-text
 * layout with the title, current time and large icon from setAppIcon. The expandable text view is
 * made visible and filled only when the message has a style with non-empty expandable text.
 * Nothing is built when MinSdkChecker.isSupportNotificationBuild returns false.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.pushres.PushResources;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BigTextNotificationBuilder extends RemoteNotificationBuilder {
    public BigTextNotificationBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    protected void buildBigContentView(Notification notification, MessageV3 messageV3) {
        if (MinSdkChecker.isSupportNotificationBuild()) {
            // Unlike the collapsed view, this layout does not receive the message's getContent
            // string.
            RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), PushResources.getBigTextLayout(this.context));
            remoteViews.setTextViewText(PushResources.getTitleId(this.context), messageV3.getTitle());
            remoteViews.setLong(PushResources.getTimeId(this.context), "setTime", System.currentTimeMillis());
            setAppIcon(remoteViews, messageV3);
            // No GONE call is made here, so without expandable text the view keeps the visibility
            // the layout gives it.
            if (messageV3.getNotificationStyle() != null && !TextUtils.isEmpty(messageV3.getNotificationStyle().getExpandableText())) {
                remoteViews.setViewVisibility(PushResources.getExpandableTextId(this.context), View.VISIBLE);
                remoteViews.setTextViewText(PushResources.getExpandableTextId(this.context), messageV3.getNotificationStyle().getExpandableText());
            }
            // Replaces any expanded view already on the notification.
            notification.bigContentView = remoteViews;
        }
    }
}
