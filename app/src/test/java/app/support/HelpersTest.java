/*
 * Tests the remaining app helpers from a running splash activity: image pick and crop, the message
 * popup menu, the rate dialog, theme switching, time formatting and AES. The image test follows
 * the full round trip: the pick intent, a result fed back to the helper, the uCrop screen it
 * starts, and the crop result passed back to the callback. Other tests call a helper and check the
 * menu, dialog, stored counter, night mode or formatted text it leaves behind.
 */
package app.support;

import static app.message.ChatSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.Menu;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatDelegate;

import com.callalin.activities.sneaker.SplashActivity2;
import com.sneakergif.whisper2.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.List;

import app.callback.PopupActionListener;
import app.lock.mode.PopupPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Built anew for each test, as is the list where callbacks record what they received.
     */
    private final SplashActivity2 activity = Robolectric.buildActivity(SplashActivity2.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPickIsCroppedAndTheCroppedUriReturned() throws Exception {
        ImagePickerHelper picker = new ImagePickerHelper(null, activity);
        picker.setCallback(new ImagePickerHelper.Callback() {
            public void onSuccess(Uri uri) { calls.add(uri.toString()); }
            public void onError(String errorMessage) { calls.add("error " + errorMessage); }
        });
        picker.pickImage();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // Writes a 1080 x 1080 JPEG to the cache so the pick result points to a real file that
        // uCrop can load.
        File image = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning the picked file under the pick's request code makes the helper start uCrop,
        // which is expected next with `REQUEST_CROP`.
        picker.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        UCropView view = screen.findViewById(com.yalantis.ucrop.R.id.ucrop);
        // The crop view loads its bitmap asynchronously, so the crop menu is only clicked after
        // the image is in place.
        await(() -> view.getCropImageView().getViewBitmap() != null);
        shadowOf(screen).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        await(screen::isFinishing);
        // The crop screen's result code and intent are passed back by hand. The helper then
        // reports the uCrop output URI, and only that, to the callback.
        picker.onActivityResult(crop.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertEquals(List.of(output.toString()), calls);
        Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
        // The cropped file is 800 px high with a width close to 3/4 of that, about 600 px, within
        // a 0.01 ratio.
        assertEquals(800, cropped.getHeight());
        assertEquals(3 / 4f, cropped.getWidth() / 800f, 0.01);
    }

    @Test
    public void messageMenuCallsCopyTranslateAndCollect() {
        PopupActionListener listener = new PopupActionListener() {
            public void copy(int position) { calls.add("copy " + position); }
            public void translate(int position) { calls.add("translate " + position); }
            public void collect(int position) { calls.add("collect " + position); }
            public void hideTranslation(int position) { calls.add("hide " + position); }
        };
        // The popup is anchored to the window's root view, and position 3 is handed to every
        // listener call.
        PopupMenuHelper.showPopupMenu(activity, listener, 3, activity.getWindow().getDecorView(), PopupPosition.START);
        ShadowLooper.idleMainLooper();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertEquals("Copy", menu.getItem(0).getTitle().toString());
        PopupMenu.OnMenuItemClickListener click = shadowOf(popup).getOnMenuItemClickListener();
        // Clicking the copy, translate and collect items calls the matching listener method once
        // each with the same position.
        for (int id : new int[]{R.id.copy, R.id.translation, R.id.collection}) {
            click.onMenuItemClick(menu.findItem(id));
        }
        assertEquals(List.of("copy 3", "translate 3", "collect 3"), calls);
    }

    @Test
    public void rateDialogShowsOnlyWhenLaunchesMatchTheVersionAndNotAfterRating() throws Exception {
        ConfigManager config = ConfigManager.getInstance();
        // The shown flag is static, so it is reset here and again later, because a value left over
        // would make the checks meaningless.
        RateHelper.rateDialogShown = false;
        // With a count of 181000 no dialog is shown.
        config.putInt("launch_times", 181000);
        RateHelper.maybeShowRateDialog(activity);
        assertFalse(RateHelper.rateDialogShown);

        // The increment runs as background work. Background.await waits for it, after which the
        // count is 181001 and the dialog fragment is added.
        RateHelper.scheduleLaunchCount(activity);
        Background.await();
        assertEquals(181001, config.getInt("launch_times", 0));
        RateHelper.maybeShowRateDialog(activity);
        ShadowLooper.idleMainLooper();
        assertTrue(RateHelper.rateDialogShown);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FiveStarRateDialog"));

        RateHelper.rateDialogShown = false;
        // Once `if_rated` is stored, the same count no longer shows the dialog.
        config.putBoolean("if_rated", true);
        RateHelper.maybeShowRateDialog(activity);
        assertFalse(RateHelper.rateDialogShown);
    }

    @Test
    public void themeSwitchesBetweenLightAndDark() {
        // Theme 1 is dark: night mode is on, the label is "Dark" and the night start page is used.
        // Theme 0 switches night mode off.
        ThemeHelper.setCurrentTheme(1);
        assertTrue(ThemeHelper.applyNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("Dark", ThemeHelper.getThemeLabel());
        assertEquals(R.drawable.ic_start_page_night, ThemeHelper.getStartPageRes(activity));

        ThemeHelper.setCurrentTheme(0);
        ThemeHelper.applyNightMode();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(R.drawable.ic_logo_day, ThemeHelper.getLogoRes(activity));
    }

    @Test
    public void timesAndDurationsAreFormatted() {
        // 90061 s is 86400 s for 1 day, 3600 s for 1 hour, and 61 s for 1 minute, whose 1 leftover
        // second is dropped.
        assertEquals("1 days 1 hours 1 minutes", TimeFormatter.formatDuration(activity, 90061));
        // A full day is shown as "24 hours", not as days.
        assertEquals("24 hours", AppUtils.formatDurationLabel(DateUtils.DAY_IN_MILLIS));
        assertEquals("3 hours", AppUtils.formatDurationLabel(3 * DateUtils.HOUR_IN_MILLIS));
        assertEquals("45 minutes", AppUtils.formatDurationLabel(45 * DateUtils.MINUTE_IN_MILLIS));
        long now = System.currentTimeMillis();
        // The extra 1000 ms puts each time just past an exact boundary, so the counts are not at a
        // rounding edge.
        assertEquals("5 minutes ago", AppUtils.formatElapsedTime(activity, now - 5 * DateUtils.MINUTE_IN_MILLIS - 1000));
        assertEquals("3 days ago", AppUtils.formatElapsedTime(activity, now - 3 * DateUtils.DAY_IN_MILLIS - 1000));
        // Ten minutes ago still counts as "Just now" for the relative format, while two hours ago
        // does not.
        assertEquals("Just now", AppUtils.formatRelativeTime(activity, now - 10 * DateUtils.MINUTE_IN_MILLIS));
        assertEquals("2 hours ago", AppUtils.formatRelativeTime(activity, now - 2 * DateUtils.HOUR_IN_MILLIS - 1000));
        // Parsing with the date-time pattern and then formatting with the date pattern keeps only
        // the day.
        assertEquals("2024-03-05", AppUtils.formatTime(AppUtils.parseTime("2024-03-05 10:00:00", AppUtils.dateTimePattern), AppUtils.datePattern));
    }

    @Test
    public void aesRoundTripsWithTheGivenKey() throws Exception {
        // Decrypting with the same key gives back the plaintext. A different key gives a different
        // ciphertext for the same text.
        String key = "0123456789abcdef";
        String encrypted = AesCipher.encryptString(key, "hello bottle");
        assertNotEquals("hello bottle", encrypted);
        assertEquals("hello bottle", AesCipher.decryptString(key, encrypted));
        assertNotEquals(encrypted, AesCipher.encryptString("fedcba9876543210", "hello bottle"));
    }
}
