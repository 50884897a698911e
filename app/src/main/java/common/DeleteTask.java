package common;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;

/**
 * Deletes one image in the background: its row in the media store (which tells the loaders
 * watching it to reload), then its file.
 */
public abstract class DeleteTask {
    public void execute(Context context, String path) {
        // The application context is taken before the work goes to the background, so the task
        // keeps no Activity alive.
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        AsyncTask.execute(() -> {
            // The row is deleted before the file. The file delete runs whatever the row delete
            // returned.
            resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + " = ?", new String[]{path});
            new File(path).delete();
        });
    }
}
