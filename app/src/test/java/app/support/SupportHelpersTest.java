/*
 * Tests three helpers of the support package: `ImageCompressor`, `UrlParams` and `Sha512Hasher`.
 * The image test writes a JPEG to the app's files folder and compresses it from a file URI. It
 * checks the output size, where the output is saved, how an EXIF rotation changes the size, and
 * that a missing file or a file that is not an image both give null. The other tests check how
 * query parameters are detected and appended, and pin one hash result.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SupportHelpersTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compressesImageToBoundsAndExifOrientation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 1200×800 source is wider than it is tall, so the result shows which side gets
            // scaled down.
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageCompressor compressor = new ImageCompressor();

        String wide = compressor.compressImage(context, Uri.fromFile(photo).toString());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(wide, bounds);
        // The test expects a scale of 0.9: 1200×0.9 = 1080 and 800×0.9 = 720. This keeps the 3:2
        // shape, with the longer side at 1080.
        assertEquals(1080 + "x" + 720, bounds.outWidth + "x" + bounds.outHeight);
        // Compressed files are written to the cache folder with an "IMG_" prefix.
        assertTrue(wide.startsWith(context.getCacheDir().getPath() + "/IMG_"));

        ExifInterface exif = new ExifInterface(photo.getPath());
        // EXIF orientation 6 means the image is shown rotated by 90°, so the width and height of
        // the output swap to 720×1080.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        String turned = compressor.compressImage(context, Uri.fromFile(photo).toString());
        // `inJustDecodeBounds` is still set on `bounds` from the first decode, so this call only
        // refreshes `outWidth` and `outHeight`.
        BitmapFactory.decodeFile(turned, bounds);
        assertEquals(720 + "x" + 1080, bounds.outWidth + "x" + bounds.outHeight);
        // A second compression of the same source must go to a new path and must not overwrite the
        // first output.
        assertFalse(turned.equals(wide));

        assertNull(compressor.compressImage(context, Uri.fromFile(new File(photo.getParent(), "none.jpg")).toString()));
        File text = new File(context.getFilesDir(), "note.jpg");
        // The file has a ".jpg" name but text content, so a name check alone cannot make the
        // compressor accept it.
        Files.write(text.toPath(), "not an image".getBytes());
        assertNull(compressor.compressImage(context, Uri.fromFile(text).toString()));
    }

    @Test
    public void parsesAndRebuildsUrlParams() {
        // `hasParam` answers for the query of the URL given to the constructor.
        UrlParams params = new UrlParams("https://h.example/page?lang=en&appType=2");
        assertTrue(params.hasParam("lang"));
        assertFalse(params.hasParam("uid"));
        String url = "https://h.example/page?lang=en";
        assertEquals(url + "&uid=7", params.appendParam(url, "uid", "7"));
        // If the key is already present, the URL comes back unchanged, even though the new value
        // ("fr") is different.
        assertEquals(url, params.appendParam(url, "lang", "fr"));
        // With no query the parameter is added after "?". A URL that already ends in "?" does not
        // get a second one.
        assertEquals("https://h.example/page?uid=7", params.appendParam("https://h.example/page", "uid", "7"));
        assertEquals("https://h.example/page?uid=7", params.appendParam("https://h.example/page?", "uid", "7"));
    }

    @Test
    public void hashesWithSaltedSha512() throws Exception {
        // Fixes the digest of "secret" to one 128-character hex string, so any change to how the
        // input is prepared or encoded makes this test fail.
        assertEquals("572eb5ff25c81534515a2ee9a728385faac8501908231cd38bfed92dd0ef1c41"
                + "dc47a56feac278c6dc5ad477f5df4efa2e8740a12895ff303fbf8c3b78844351", Sha512Hasher.sha512("secret"));
    }
}
