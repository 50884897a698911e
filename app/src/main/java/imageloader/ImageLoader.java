/*
 * Loads images by path through Glide. A bitmap load reports its start, completion and failure to
 * ImageLoadCallbacks. A GIF load hands Glide's animated result straight to the GifImageView
 * without callbacks. Each instance carries only the context that its Glide requests are tied to.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import pl.droidsonroids.gif.GifImageView;

/** Loads local images into views through Glide; GIFs play in a GifImageView through Glide's own decoder. */
public class ImageLoader {
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /**
     * Builds the same loader as with; the GIF path is chosen by which load overload is called, not
     * by this factory.
     */
    public static ImageLoader withGif(Context context) {
        return new ImageLoader(context);
    }

    public void load(ImageView view, String path, ImageLoadCallbacks callbacks) {
        // onStart runs synchronously before the request is even built, so a caller's progress
        // state is set before any result.
        callbacks.onStart();
        Glide.with(context).asBitmap().load(path).into(new BitmapImageViewTarget(view) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The super call puts the bitmap into the view first, so the callback sees the
                // view already showing it.
                super.onResourceReady(resource, transition);
                callbacks.onLoadComplete(view, resource, path);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // super shows the error drawable, if there is one, before the failure is reported
                // with the path in the message.
                super.onLoadFailed(errorDrawable);
                callbacks.onError("cannot load " + path);
            }
        });
    }

    public void load(GifImageView view, String path) {
        // A failed GIF load here reaches no callback.
        Glide.with(context).asGif().load(path).into(view);
    }
}
