package imageloader;

import android.graphics.Bitmap;
import android.view.View;

import app.support.AppUtils;

/** What ImageLoader reports while it loads an image into a view. */
public interface ImageLoadCallbacks {
    /**
     * ImageLoader.load calls this synchronously, before the Glide request is started.
     */
    void onStart();

    void onLoadComplete(View view, Bitmap bitmap, String url);

    void onError(String message);

    /** Callbacks that log a failed load. */
    abstract class ErrorCallback implements ImageLoadCallbacks {
        /**
         * Only failures get a default here; subclasses still supply onStart and onLoadComplete.
         */
        @Override
        public void onError(String message) {
            AppUtils.logDebug("ImageLoader", message);
        }
    }
}
