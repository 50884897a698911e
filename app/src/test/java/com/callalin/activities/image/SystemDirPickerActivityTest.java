/*
 * Drives the folder-picker activity under Robolectric against a media store that MediaStoreFixture
 * fills before each test with three images in two folders and one video. start builds the
 * activity, adding the load_type extra only when one is given, and waits until the list has rows.
 * row reads a row back as "name count". pick taps a row, checks that the activity finished with
 * RESULT_OK, and returns its result intent. The tests check grouping, counts and newest-first
 * order, image folders by default and video folders for type 1, and that the back icon cancels.
 */
package com.callalin.activities.image;

import static com.callalin.activities.image.MediaStoreFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sneakergif.whisper2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemDirPickerActivityTest {

    @Before
    public void fillMediaStore() throws Exception {
        // The fixture is installed before any entry is added. Camera's images at 1000 and 3000
        // bracket the screenshot at 2000, so ordering folders by their newest item puts Camera
        // first even though its first image is the oldest.
        MediaStoreFixture.install();
        MediaStoreFixture.addImage("DCIM/Camera", "a.png", 0xFFE53935, 1000);
        MediaStoreFixture.addImage("Pictures/Screenshots", "s.png", 0xFF1E88E5, 2000);
        MediaStoreFixture.addImage("DCIM/Camera", "b.png", 0xFF43A047, 3000);
        MediaStoreFixture.addVideo("Movies", "clip.mp4", 4000);
    }

    private SystemDirPickerActivity start(Integer loadType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemDirPickerActivity.class);
        // With no extra the activity uses its default, and the first test relies on that default
        // listing image folders.
        if (loadType != null) {
            intent.putExtra("load_type", loadType);
        }
        SystemDirPickerActivity activity = Robolectric.buildActivity(SystemDirPickerActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_Directory);
        // Rows appear only after the folders have been loaded, so reading the list before this
        // wait would find no children.
        waitFor(() -> list.getChildCount() > 0);
        return activity;
    }

    private static String row(ListView list, int position) {
        View row = list.getChildAt(position);
        return ((TextView) row.findViewById(R.id.tv_dir_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_dir_count)).getText();
    }

    private static Intent pick(SystemDirPickerActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_Directory);
        // The row's own view, position and id are passed so the activity's item-click listener
        // sees the same arguments a real tap would give.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void picksAnImageFolderByDefaultAndAVideoFolderForLoadType1() throws Exception {
        SystemDirPickerActivity images = start(null);
        ListView list = images.findViewById(R.id.lv_Directory);
        assertEquals(View.GONE, images.findViewById(R.id.tv_state).getVisibility());
        assertEquals("Select a folder", ((TextView) images.findViewById(R.id.toolbar_title)).getText().toString());
        // newest first: Camera's newest image (3000) is newer than the screenshot (2000)
        assertEquals(2, list.getChildCount());
        assertEquals("Camera 2", row(list, 0));
        assertEquals("Screenshots 1", row(list, 1));
        Intent picked = pick(images, 1);
        // dir_id carries the bucket id as a string, so it is compared with String.valueOf of the
        // fixture's numeric id.
        assertEquals(String.valueOf(MediaStoreFixture.bucketId("Pictures/Screenshots")), picked.getStringExtra("dir_id"));
        assertEquals("Screenshots", picked.getStringExtra("dir_name"));

        SystemDirPickerActivity videos = start(1);
        ListView videoList = videos.findViewById(R.id.lv_Directory);
        // For load type 1 only the Movies video counts, and the three images are left out.
        assertEquals(1, videoList.getChildCount());
        assertEquals("Movies 1", row(videoList, 0));
        Intent video = pick(videos, 0);
        assertEquals(String.valueOf(MediaStoreFixture.bucketId("Movies")), video.getStringExtra("dir_id"));
        assertEquals("Movies", video.getStringExtra("dir_name"));
    }

    @Test
    public void backIconFinishesWithoutAResult() throws Exception {
        SystemDirPickerActivity activity = start(null);
        // No result is set on this path, so the result code stays RESULT_CANCELED, which is
        // Android's default.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
