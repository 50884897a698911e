/*
 * Tests the app lock, the idle timer, the interstitial ad and the launcher guard by driving
 * activity lifecycles with Robolectric while the main looper's clock moves forward. Each test
 * writes the lock preferences it needs and opens a web screen. It then sends that screen to the
 * background and brings it back, or leaves it idle, and drains the activities the application
 * started. The lock screens are then built from the captured intents so their unlock paths can be
 * driven. `logIn` runs before every test, so each scenario starts with a saved user unless the
 * test logs out.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;
import android.widget.TextView;

import com.callalin.activities.ad.IntermediateAdActivity;
import com.callalin.activities.image.ImagePreviewActivity;
import com.callalin.activities.image.MediaStoreFixture;
import com.callalin.activities.lock.AppFingerprintLockActivity;
import com.callalin.activities.lock.AppPatternLockActivity;
import com.callalin.activities.sneaker.SplashActivity2;
import com.callalin.activities.web.WebViewActivity;
import com.callalin.application.SneakerApplication;
import com.callalin.entity.response.PremiumUserInfoResp;
import com.callalin.entity.response.UserInfo;
import com.google.gson.Gson;
import com.sneakergif.whisper2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;

import app.support.ActivityUtils;
import authflow.AuthFlow;
import app.support.UserSession;

/**
 * The app lock as the application registers it: a logged-in user, lock settings as stored. Its
 * classes are instrumented, so that their System.currentTimeMillis follows the looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.lifecycle", "com.callalin.appctrl"})
public class AppLockTest {
    // The application object, which receives every activity start the lock and ad logic make, so
    // the tests read started intents from its shadow.
    private SneakerApplication app;
    // The screen whose lifecycle the tests drive; `openScreen` sets it and `leaveAndComeBack`
    // needs it set first.
    private ActivityController<WebViewActivity> screen;

    // A saved session is a precondition for locking:
    // `comingBackWithinTheDelayOrLoggedOutIsNotLocked` shows that after logout a long absence
    // starts nothing.
    @Before
    public void logIn() {
        app = SneakerApplication.getContext();
        UserSession.saveUser(app, new Gson().fromJson("{\"uid\":42,\"sessionKey\":\"s\"}", UserInfo.class));
    }

    // Enables the lock with the pattern "1593" and chooses fingerprint or pattern. `commit` writes
    // synchronously, so the values are in place before the screen opens and the lock logic reads
    // them.
    private void storeLock(boolean fingerprint) {
        app.getSharedPreferences("app_lock", 0).edit().putBoolean("lock_enabled", true)
                .putBoolean("fingerprint_enabled", fingerprint).putString("pattern", "1593").commit();
    }

    // `setup` takes the screen through create, start and resume. Clearing the started queue
    // afterwards keeps anything launched while opening from being counted as a lock or ad start.
    private void openScreen() {
        screen = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "about:blank")).setup();
        shadowOf(app).clearNextStartedActivities();
    }

    /** The screen goes to the background for the given time and comes back; what it started. */
    private List<Intent> leaveAndComeBack(long seconds) {
        // Pause then stop puts the app in the background, which starts the absence that is
        // measured on return.
        screen.pause().stop();
        // Moves the looper clock forward by the whole absence; the instrumented app classes read
        // this clock as the current time.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        screen.restart().resume();
        // Gives work posted on return, such as starting the lock screen, 200 ms to run before the
        // started intents are drained.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return started();
    }

    // Each `getNextStartedActivity` call removes the intent it returns, so this empties the queue
    // and a later call sees only newer starts.
    private List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            intents.add(i);
        }
        return intents;
    }

    // Fails unless exactly one activity was started, and returns that activity's class name.
    private static String only(List<Intent> intents) {
        assertEquals(1, intents.size());
        return intents.get(0).getComponent().getClassName();
    }

    @Test
    public void comingBackShowsThePatternLockWhichOpensOnlyForTheStoredPattern() {
        storeLock(false);
        openScreen();
        Intent lock = leaveAndComeBack(10).get(0);
        assertEquals(AppPatternLockActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("is_going_home", false));

        AppPatternLockActivity activity = Robolectric.buildActivity(AppPatternLockActivity.class, lock).setup().get();
        EditText input = activity.findViewById(R.id.pattern_input);
        input.setText("1234");
        activity.findViewById(R.id.unlock_button).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("Wrong pattern, try again", ((TextView) activity.findViewById(R.id.pattern_message)).getText().toString());
        input.setText("1593");
        activity.findViewById(R.id.unlock_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withFingerprintOnTheFingerprintLockOpensForAMatchingFingerOnly() {
        ShadowFingerprintManager sensor = sensor(true);
        storeLock(true);
        openScreen();
        Intent lock = leaveAndComeBack(10).get(0);
        assertEquals(AppFingerprintLockActivity.class.getName(), lock.getComponent().getClassName());

        AppFingerprintLockActivity activity = Robolectric.buildActivity(AppFingerprintLockActivity.class, lock).setup().get();
        // Lets the activity's posted work add the dialog fragment tagged "fingerprint" before it
        // is looked up.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("fingerprint");
        TextView status = dialog.getView().findViewById(R.id.fingerprint_status);
        assertEquals("Touch the fingerprint sensor", status.getText().toString());
        sensor.authenticationFails();
        assertEquals("Fingerprint not recognised, try again", status.getText().toString());
        assertFalse(activity.isFinishing());
        sensor.authenticationSucceeds();
        assertEquals("Fingerprint recognised", status.getText().toString());
        // After a match the activity does not finish at once; 1300 ms of looper time is enough for
        // the delayed finish to run.
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void comingBackWithinTheDelayOrLoggedOutIsNotLocked() {
        storeLock(false);
        openScreen();
        assertTrue(leaveAndComeBack(2).isEmpty());
        UserSession.logout(app);
        assertTrue(leaveAndComeBack(10).isEmpty());
    }

    // Turns on the fingerprint system feature and hardware, with or without an enrolled finger,
    // and returns the shadow so tests can report matches and failures.
    private ShadowFingerprintManager sensor(boolean enrolled) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(enrolled);
        return sensor;
    }

    @Test
    public void fiveFingersThatDoNotMatchCloseTheDialogWithoutUnlocking() {
        ShadowFingerprintManager sensor = sensor(true);
        AppFingerprintLockActivity activity = Robolectric.buildActivity(AppFingerprintLockActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("fingerprint");
        for (int i = 0; i < 5; i++) {
            sensor.authenticationFails();
        }
        TextView status = dialog.getView().findViewById(R.id.fingerprint_status);
        assertEquals("Fingerprint not recognised, try again", status.getText().toString());
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSensorWithoutAFingerIsAvailableButNotActive() {
        // `selectStrategy` runs before each query. Without `sensor()` the flow is not available;
        // with hardware but no enrolled finger it is available but not active.
        AuthFlow none = new AuthFlow(app);
        none.selectStrategy();
        assertFalse(none.isAvailable());
        sensor(false);
        AuthFlow flow = new AuthFlow(app);
        flow.selectStrategy();
        assertTrue(flow.isAvailable());
        assertFalse(flow.isActive());
    }

    @Test
    public void theIdleTimerLocksAfterTheTimeout() {
        storeLock(false);
        openScreen();
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertTrue(started().isEmpty());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(AppPatternLockActivity.class.getName(), only(started()));
    }

    @Test
    public void thePreviewIsExemptFromTheIdleTimer() {
        storeLock(false);
        // Installs the media store content before the preview opens in mode 2. Its 61 s of idle
        // time, longer than the timeout above, start nothing.
        MediaStoreFixture.install();
        Robolectric.buildActivity(ImagePreviewActivity.class, new Intent(app, ImagePreviewActivity.class).putExtra("mode", 2)).setup();
        shadowOf(app).clearNextStartedActivities();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(started().isEmpty());
    }

    @Test
    public void theInterstitialShowsAfterALongAbsenceUnlessAdFree() {
        openScreen();
        assertTrue(leaveAndComeBack(30).isEmpty());
        Intent ad = leaveAndComeBack(61).get(0);
        assertEquals(IntermediateAdActivity.class.getName(), ad.getComponent().getClassName());
        IntermediateAdActivity activity = Robolectric.buildActivity(IntermediateAdActivity.class, ad).setup().get();
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());

        ActivityUtils.saveUserInfo(app, new Gson().fromJson("{\"premium\":true,\"premiumExpireTime\":"
                + (System.currentTimeMillis() + 86400000L) + "}", PremiumUserInfoResp.class));
        assertTrue(leaveAndComeBack(61).isEmpty());
    }

    @Test
    public void aSecondLauncherInstanceIsClosed() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity2.class);
        assertFalse(Robolectric.buildActivity(SplashActivity2.class, launch).create().get().isFinishing());
        ActivityController<SplashActivity2> second = Robolectric.buildActivity(SplashActivity2.class, launch);
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.create().get().isFinishing());
    }

    @Test
    public void theSplashIsNotLockedWhenTheAppComesBackThroughIt() {
        storeLock(false);
        openScreen();
        screen.pause().stop();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Robolectric.buildActivity(SplashActivity2.class).setup();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(started().isEmpty());
    }
}
