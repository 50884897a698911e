/*
 * Builds the expanded view of a push notification that can show a picture. buildBigContentView
 * fills the notification layout with the title, content, current time and large icon.
 * setExpandableImage then tries to load the message's expandable image URL and shows or hides the
 * image view accordingly. Nothing is built when MinSdkChecker.isSupportNotificationBuild returns
 * false.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.pushres.PushResources;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BigPictureNotificationBuilder extends RemoteNotificationBuilder {
    public BigPictureNotificationBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    // Shows the expandable image when it can be loaded, otherwise hides its view.
    private void setExpandableImage(RemoteViews remoteViews, MessageV3 messageV3) {
        Bitmap expandableImage;
        // With no style object, or with remote images disabled, the image view's visibility is
        // left untouched.
        if (messageV3.getNotificationStyle() == null || isRemoteImageDisabled()) {
            return;
        }
        // The bitmap is assigned inside the condition, so loadBitmap runs only for a non-empty
        // URL. An empty URL or a null bitmap falls through to the GONE call below.
        if (!TextUtils.isEmpty(messageV3.getNotificationStyle().getExpandableImageUrl()) && (expandableImage = loadBitmap(messageV3.getNotificationStyle().getExpandableImageUrl())) != null) {
            remoteViews.setViewVisibility(PushResources.getExpandableImageId(this.context), View.VISIBLE);
            remoteViews.setImageViewBitmap(PushResources.getExpandableImageId(this.context), expandableImage);
            return;
        }
        remoteViews.setViewVisibility(PushResources.getExpandableImageId(this.context), View.GONE);
    }

    @Override
    protected void buildBigContentView(Notification notification, MessageV3 messageV3) {
        if (MinSdkChecker.isSupportNotificationBuild()) {
            // Uses the same layout id as the collapsed view in RemoteNotificationBuilder, but in a
            // fresh RemoteViews object.
            RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), PushResources.getNotificationLayout(this.context));
            remoteViews.setTextViewText(PushResources.getTitleId(this.context), messageV3.getTitle());
            remoteViews.setTextViewText(PushResources.getContentId(this.context), messageV3.getContent());
            // The time view is stamped with the moment of building, not with a time taken from the
            // message.
            remoteViews.setLong(PushResources.getTimeId(this.context), "setTime", System.currentTimeMillis());
            setAppIcon(remoteViews, messageV3);
            setExpandableImage(remoteViews, messageV3);
            // Replaces any expanded view set earlier on this notification.
            notification.bigContentView = remoteViews;
        }
    }
}
