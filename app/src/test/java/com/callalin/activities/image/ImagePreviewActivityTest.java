/*
 * Drives `ImagePreviewActivity` against `MediaStoreFixture`, which stands in for the device media
 * store and is filled with small images before each test. `start` opens the activity for one
 * folder, or for all images when no folder is given, plus a mode. It then waits until the first
 * page has a drawable, because the loaders and Glide finish off the main thread. The tests fake
 * touches and advance the main looper by set amounts to check the page indicator, which buttons
 * each mode shows, the bars toggling on tap, the slideshow timing, sharing, and deleting.
 */
package com.callalin.activities.image;

import static com.callalin.activities.image.MediaStoreFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sneakergif.whisper2.R;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePreviewActivityTest {
    /**
     * The path of "c.png", the image with the latest `datetaken` (4000); the delete test checks
     * this file.
     */
    private String newest;

    /**
     * Runs before each test. Three of the four images share "DCIM/Camera", so a preview of that
     * folder shows "x/3". The `datetaken` values 1000 to 4000 decide the order of the pages.
     */
    @Before
    public void fillMediaStore() throws Exception {
        MediaStoreFixture.install();
        MediaStoreFixture.addImage("DCIM/Camera", "a.png", 0xFFE53935, 1000);
        MediaStoreFixture.addImage("DCIM/Camera", "b.png", 0xFF43A047, 2000);
        MediaStoreFixture.addImage("Pictures/Screenshots", "s.png", 0xFF1E88E5, 3000);
        newest = MediaStoreFixture.addImage("DCIM/Camera", "c.png", 0xFFFDD835, 4000);
    }

    /**
     * A null folder sends no "dir_id" or "dir_name" extras. The folder id is computed the same way
     * the fixture fills `bucket_id`, so the activity's query matches those rows.
     */
    private ImagePreviewActivity start(String folder, int mode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class);
        if (folder != null) {
            intent.putExtra("dir_id", String.valueOf(MediaStoreFixture.bucketId(folder)));
            intent.putExtra("dir_name", folder);
        }
        intent.putExtra("mode", mode);
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        RecyclerView pager = activity.findViewById(R.id.recycle_view);
        // The wait ends once the first page exists and either the photo view or the GIF view has a
        // drawable.
        waitFor(() -> pager.getChildCount() > 0 && (photo(pager).getDrawable() != null || gif(pager).getDrawable() != null));
        return activity;
    }

    private static ImageView photo(RecyclerView pager) {
        return pager.getChildAt(0).findViewById(R.id.touch_image_view);
    }

    private static ImageView gif(RecyclerView pager) {
        return pager.getChildAt(0).findViewById(R.id.default_image_view);
    }

    private static String indicator(ImagePreviewActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_indicator)).getText().toString();
    }

    private static int visibility(ImagePreviewActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * A down and an up at the same point 50 ms apart. The main looper is then run for 400 ms, so
     * any tap handling posted with a delay gets to run before the caller checks.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Five moves of 40 px each, then an up 200 px left of the start, all within 60 ms. One second
     * of looper time lets the pager settle on the next page.
     */
    private static void swipeLeft(RecyclerView pager) {
        long t = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        int x = pager.getWidth() - 20;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void previewsOneFolderSwipesAndTapsToHideAndShowTheBars() throws Exception {
        ImagePreviewActivity activity = start("DCIM/Camera", 1);
        RecyclerView pager = activity.findViewById(R.id.recycle_view);
        // The first page is the newest image of the folder, "c.png". The delete test relies on
        // that.
        assertEquals("1/3", indicator(activity));
        assertEquals(View.GONE, visibility(activity, R.id.ivRecover));
        assertEquals(View.GONE, visibility(activity, R.id.ivUnLock));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ivLock));
        // In mode 1 the lock and play buttons are shown and the recover and unlock buttons are
        // hidden.
        assertEquals(View.VISIBLE, visibility(activity, R.id.ivPlay));

        swipeLeft(pager);
        assertEquals("2/3", indicator(activity));

        // The starting state of the bars is read, not assumed. A tap must flip it between VISIBLE
        // and INVISIBLE, move both bars together, and a second tap must restore it.
        int bars = visibility(activity, R.id.layoutTitleBar);
        tap(photo(pager));
        assertEquals(bars == View.VISIBLE ? View.INVISIBLE : View.VISIBLE, visibility(activity, R.id.layoutTitleBar));
        assertEquals(visibility(activity, R.id.layoutTitleBar), visibility(activity, R.id.layoutBottomBar));
        tap(photo(pager));
        assertEquals(bars, visibility(activity, R.id.layoutTitleBar));
    }

    @Test
    public void previewsAllImagesInModes2And3() throws Exception {
        // Adding the GIF makes five images in all, across "DCIM/Camera", "Pictures/Screenshots"
        // and "Download".
        MediaStoreFixture.addGif("Download", "dance.gif", 5000);
        ImagePreviewActivity unlock = start(null, 2);
        assertEquals("1/5", indicator(unlock));
        assertEquals(View.GONE, visibility(unlock, R.id.ivLock));
        assertEquals(View.VISIBLE, visibility(unlock, R.id.ivUnLock));

        ImagePreviewActivity recover = start("Download", 3);
        assertEquals("1/1", indicator(recover));
        RecyclerView pager = recover.findViewById(R.id.recycle_view);
        // A GIF is shown in the default image view, which gets a Glide `GifDrawable`, while the
        // touch image view stays hidden.
        assertEquals(View.GONE, photo(pager).getVisibility());
        assertEquals(View.VISIBLE, gif(pager).getVisibility());
        assertTrue(gif(pager).getDrawable() instanceof com.bumptech.glide.load.resource.gif.GifDrawable);
        assertEquals(View.VISIBLE, visibility(recover, R.id.ivRecover));
        assertEquals(View.GONE, visibility(recover, R.id.ivLock));
        // one image: no slideshow
        assertEquals(View.GONE, visibility(recover, R.id.ivPlay));
    }

    @Test
    public void slideshowPlaysToTheEndAndReplaysFromTheStart() throws Exception {
        ImagePreviewActivity activity = start("DCIM/Camera", 1);
        ImageView play = activity.findViewById(R.id.ivPlay);
        play.performClick();
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // The test expects one page per 3000 ms of looper time. The first wait has 500 ms of slack
        // because the timer starts at the click.
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("2/3", indicator(activity));
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("3/3", indicator(activity));
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        // After the last page, one more interval ends the show: the icon turns to replay and the
        // bottom bar is left visible.
        assertEquals(R.drawable.ic_replay_white, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, visibility(activity, R.id.layoutBottomBar));

        // A click while the replay icon is shown starts again from page 1.
        play.performClick();
        assertEquals("1/3", indicator(activity));
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("2/3", indicator(activity));
        // A click during play pauses it, so 6000 ms later the page has not moved.
        play.performClick();
        assertEquals(R.drawable.ic_play2, shadowOf(play.getDrawable()).getCreatedFromResId());
        ShadowLooper.idleMainLooper(6000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("2/3", indicator(activity));
    }

    @Test
    public void sharesTheCurrentImageThroughTheChooser() throws Exception {
        ImagePreviewActivity activity = start("DCIM/Camera", 1);
        activity.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send to", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The current page is "c.png", the newest in the folder. It is shared through the app's
        // FileProvider URI and not as a raw file path.
        assertEquals("content://com.sneakergif.whisper2.fileprovider/external/DCIM/Camera/c.png", stream.toString());
    }

    @Test
    public void shareBeforeTheImagesAreLoadedDoesNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class);
        // Only `create()` runs and no folder extras are given, so no images are loaded when share
        // is clicked.
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).create().get();
        activity.findViewById(R.id.ivShare).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deletesTheCurrentImageAfterTheConfirm() throws Exception {
        ImagePreviewActivity activity = start("DCIM/Camera", 1);
        RecyclerView pager = activity.findViewById(R.id.recycle_view);
        activity.findViewById(R.id.ivDelete).performClick();
        // The confirm dialog is shown on the main looper, so it is idled before the dialog is
        // read.
        ShadowLooper.idleMainLooper();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete file", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        // The count drops to 2 only once the deletion has reached the provider and the list has
        // been loaded again.
        waitFor(() -> pager.getAdapter().getItemCount() == 2);
        assertEquals("1/2", indicator(activity));
        assertFalse(new File(newest).exists());
        try (Cursor rows = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_data = ?", new String[]{newest}, null)) {
            assertNotNull(rows);
            assertEquals(0, rows.getCount());
        }
        // Only the current image goes; its neighbour in the same folder is still on disk.
        assertTrue(new File(newest.replace("c.png", "b.png")).exists());
    }
}
