/*
 * A `ContentProvider` registered under `MediaStore.AUTHORITY`, so `ContentResolver` calls for
 * media URIs reach this SQLite copy. The `add*` methods write a file under external storage and
 * insert its path and time through the resolver. `insert` then fills in the bucket columns and
 * notifies watchers, and cursors from `query` listen on their URI, so open loaders reload after
 * each insert or delete. `bucketId` repeats the bucket calculation for tests that need a folder
 * id, and `waitFor` advances the main looper until a condition holds. `install()` must run before
 * any other method here.
 */
package com.callalin.activities.image;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's media store for the gallery tests: the image and video tables in SQLite, which, like
 * the real one, take the folder (bucket) of each row from its file's path and notify watchers of
 * each change. Images are real files drawn here.
 */
public class MediaStoreFixture extends ContentProvider {
    /**
     * An in-memory database made in `onCreate`, so every install starts with empty tables.
     */
    private SQLiteDatabase db;

    public static void install() {
        Robolectric.setupContentProvider(MediaStoreFixture.class, MediaStore.AUTHORITY);
    }

    /**
     * Draws a 64×48 PNG in a single colour and registers it. It returns the file path, which tests
     * use to find or check the row and the file.
     */
    static String addImage(String folder, String name, int color, long taken) throws IOException {
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, taken);
        return file.getPath();
    }

    /**
     * Writes a fixed GIF and registers it in the same images table as the PNGs.
     */
    static String addGif(String folder, String name, long taken) throws IOException {
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // one red pixel
            out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xFF, 0, 0, 0, 0, 0,
                    ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'});
        }
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, taken);
        return file.getPath();
    }

    /**
     * Writes twelve fixed bytes to the file and registers it in the video table, not the images
     * table.
     */
    static String addVideo(String folder, String name, long taken) throws IOException {
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, taken);
        return file.getPath();
    }

    /**
     * Only the path and `datetaken` are sent; `insert` on the provider adds the bucket columns
     * from the path.
     */
    private static void insert(Uri uri, File file, long taken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put("datetaken", taken);
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    /**
     * This must match the calculation in `insert`: the folder's path, lower-cased, then
     * `hashCode()`. So "DCIM/Camera" and "dcim/camera" give the same id.
     */
    static int bucketId(String folder) {
        return new File(Environment.getExternalStorageDirectory(), folder).getPath().toLowerCase().hashCode();
    }

    /** Runs the main looper, a frame at a time, until the condition holds (loaders and Glide work on threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round runs 5 ms of looper time, then sleeps 10 ms so background threads can post
        // their results. After 500 rounds, about 5 s of real time, the loop gives up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a condition met in the last round
        // still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met");
        }
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER)");
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        Cursor cursor = db.query(table(uri), projection, selection, args, null, null, sort);
        // Setting the notification URI makes the `notifyChange` calls in `insert` and `delete`
        // reach cursors opened here, which is what makes loaders reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The bucket is the file's parent folder, for example ".../DCIM/Camera", with the display
        // name "Camera".
        File folder = new File(values.getAsString(MediaStore.MediaColumns.DATA)).getParentFile();
        values.put("bucket_id", folder.getPath().toLowerCase().hashCode());
        values.put("bucket_display_name", folder.getName());
        long id = db.insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The new row id is appended to the table URI, in the same shape as a media item URI.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // The selection is passed through as given, so a delete by "_data = ?" removes only the
        // row for that path.
        int count = db.delete(table(uri), selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates are not stored; this always reports 0 rows changed.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
