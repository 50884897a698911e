/*
 * Builds the collapsed view of a push notification as RemoteViews and provides the large-icon
 * logic its subclasses reuse for expanded views. buildContentView writes the title, content and
 * current time into the notification layout and sets the large icon. It also hides the expandable
 * image and text views. setAppIcon prefers a bitmap from the message's large-icon URL and
 * otherwise uses the icon of the package named in the message.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import app.pushbase.BasePushNotification;
import app.pushres.PushResources;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class RemoteNotificationBuilder extends BasePushNotification {
    public RemoteNotificationBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    protected void buildContentView(Notification notification, MessageV3 messageV3) {
        // When MinSdkChecker reports no support, contentView is not assigned here.
        if (MinSdkChecker.isSupportNotificationBuild()) {
            RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), PushResources.getNotificationLayout(this.context));
            remoteViews.setTextViewText(PushResources.getTitleId(this.context), messageV3.getTitle());
            remoteViews.setTextViewText(PushResources.getContentId(this.context), messageV3.getContent());
            // setTime is called by name on the time view with the current clock, not a message
            // timestamp.
            remoteViews.setLong(PushResources.getTimeId(this.context), "setTime", System.currentTimeMillis());
            setAppIcon(remoteViews, messageV3);
            // This layout also holds the expandable image and text views. Both are hidden so the
            // collapsed form shows only title, content, time and icon.
            remoteViews.setViewVisibility(PushResources.getExpandableImageId(this.context), View.GONE);
            remoteViews.setViewVisibility(PushResources.getExpandableTextId(this.context), View.GONE);
            notification.contentView = remoteViews;
        }
    }

    // Uses the message's large icon when it can be loaded, otherwise the icon of the uploading package.
    protected void setAppIcon(RemoteViews remoteViews, MessageV3 messageV3) {
        Bitmap bitmap;
        // No remote load is tried when the setting is absent, remote images are disabled, or the
        // setting asks for the default large icon.
        if (messageV3.getAppIconSetting() == null || isRemoteImageDisabled() || messageV3.getAppIconSetting().isDefaultLargeIcon()) {
            bitmap = null;
        } else {
            bitmap = loadBitmap(messageV3.getAppIconSetting().getLargeIconUrl());
        }
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(PushResources.getLargeIconId(this.context), bitmap);
        } else {
            // The package comes from the message's getUploadDataPackageName, not from
            // context.getPackageName.
            remoteViews.setImageViewBitmap(PushResources.getLargeIconId(this.context), loadAppIcon(this.context, messageV3.getUploadDataPackageName()));
        }
    }
}
