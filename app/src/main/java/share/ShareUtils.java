package share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sneakergif.whisper2.R;

import app.support.AppUtils;

/** Shares a file (through the app's FileProvider) and a text with the apps the user picks. */
public class ShareUtils {

    /** Told once the share has been handed to its channel. */
    public interface ShareCallback {
        void onShared(ShareChannel channel);
    }

    /**
     * path and text may each be empty. With neither set, an empty text/plain send is still
     * offered.
     */
    public static void share(Activity activity, String path, String text, ShareChannel channel, ShareCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(path)) {
            // A file overrides the text type, so a share with both is announced as an image.
            intent.setType(AppUtils.isGifUrl(path) ? "image/gif" : "image/*");
            intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(activity, path));
            // The receiving app needs this flag to read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_send_to)));
        // This fires as soon as the chooser is started, before the user picks a target.
        if (callback != null) {
            callback.onShared(channel);
        }
    }
}
