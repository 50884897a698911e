/*
 * Checks that SytaRexFactory returns the SytaRexHelper singleton by default and a NoOpLoginHelper
 * once the app's UMENG_CHANNEL metadata is "google_play". It also checks how each helper answers
 * init, setupAuthUi and requestToken. The callback records each call as a string in calls, so the
 * asserts can compare the exact sequence.
 */
package sytarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.callalin.activities.login.SignInAndRegisterActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SytaRexTest {
    private final List<String> calls = new ArrayList<>();
    private final SytaRexCallback callback = new SytaRexCallback() {
        @Override
        public void onAuthPageOpened() {
            calls.add("opened");
        }

        @Override
        public void onSuccess(String token) {
            calls.add("token " + token);
        }

        @Override
        public void onError(String msg) {
            calls.add("error " + msg);
        }
    };

    @Test
    public void factoryPicksTheHelperOrTheNoOpOneAsTheChannelSays() {
        Application app = RuntimeEnvironment.getApplication();
        // Before any channel is written into the metadata.
        assertSame(SytaRexHelper.getInstance(), SytaRexFactory.getSytaRex(app));

        // Robolectric's shadow package manager changes the installed package's metadata in place,
        // so the next getSytaRex call sees the new channel.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "google_play");
        assertTrue(SytaRexFactory.getSytaRex(app) instanceof NoOpLoginHelper);
    }

    @Test
    public void oneTapLoginEndsInNotAvailable() {
        Activity activity = Robolectric.buildActivity(SignInAndRegisterActivity.class).setup().get();
        SytaRex sytaRex = SytaRexFactory.getSytaRex(activity);
        sytaRex.init(false, "", activity);
        sytaRex.setCallback(callback);
        // The helper counts as supported even though its environment is not available.
        assertTrue(sytaRex.isSupported(activity));
        assertFalse(sytaRex.isEnvAvailable(activity));

        sytaRex.init(true, "", activity);
        sytaRex.setupAuthUi(activity);
        sytaRex.requestToken(activity, 5000);
        String notAvailable = "error One-tap login is not available on this device";
        // init, setupAuthUi and requestToken after setCallback give two identical errors, and no
        // opened or token entries.
        assertEquals(List.of(notAvailable, notAvailable), calls);
    }

    @Test
    public void noOpHelperIsNeitherAvailableNorSupportedAndAnswersNothing() {
        Activity activity = Robolectric.buildActivity(SignInAndRegisterActivity.class).setup().get();
        SytaRex noOp = new NoOpLoginHelper();
        noOp.init(false, "", activity);
        noOp.setCallback(callback);
        noOp.setupAuthUi(activity);
        noOp.requestToken(activity, 5000);
        assertFalse(noOp.isEnvAvailable(activity));
        assertFalse(noOp.isSupported(activity));
        // The no-op helper never calls the callback, so calls stays empty.
        assertEquals(List.of(), calls);
    }
}
