/*
 * Two Robolectric tests of the session and analytics helpers. The first saves a user, signs a
 * request to check which fields that session adds, then logs out and signs again to check the
 * anonymous form. The second checks that MobclickAgent records an event only after consent is
 * given, and that the user's uid and the device model go into the event's parameters. Both tests
 * share the one application context, and any user saved in it affects every later `signed()` call.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.callalin.application.SneakerApplication;
import com.callalin.entity.request.ApiRequest;
import com.callalin.entity.response.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final Context context = SneakerApplication.getContext();
    private final Gson gson = new Gson();

    /**
     * Signs a fresh `ApiRequest` with whatever session is current, then turns it into a JSON tree
     * so the test can read each field by its serialized name.
     */
    private JsonObject signed() {
        return gson.toJsonTree(AppUtils.signRequestDefault(new ApiRequest())).getAsJsonObject();
    }

    @Test
    public void loginSignsRequestsWithTheUidAndLogoutForgetsTheUser() {
        // Sets the secure Android id, so the `deviceId` field of the signed request has a known
        // value to compare with.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        UserSession.saveUser(context, gson.fromJson("{\"uid\":42,\"sessionKey\":\"s-1\",\"nickName\":\"Ann\",\"gender\":2}", UserInfo.class));
        assertTrue(UserSession.isLoggedIn(context));
        assertEquals("42", UserSession.getUid(context));
        assertEquals("Female", AppUtils.getGenderLabel(""));

        JsonObject request = signed();
        assertEquals(42, request.get("uid").getAsLong());
        assertEquals("s-1", request.get("sessionKey").getAsString());
        assertEquals(10003, request.get("appType").getAsInt());
        assertEquals(context.getPackageName(), request.get("appPackageName").getAsString());
        assertEquals("a1b2c3d4", request.get("deviceId").getAsString());
        // Only the length of the signature is checked; 128 characters is what a hex string of 64
        // bytes would take.
        assertEquals(128, request.get("sign").getAsString().length());

        UserSession.logout(context);
        assertFalse(UserSession.isLoggedIn(context));
        assertNull(UserSession.getCurrentUser(context));
        // This is signed after logout, so the same request now carries no session.
        JsonObject anonymous = signed();
        assertEquals(0, anonymous.get("uid").getAsLong());
        assertFalse(anonymous.has("sessionKey"));
        // The signature has to change once the uid and the session key are gone from the request.
        assertFalse(request.get("sign").equals(anonymous.get("sign")));
    }

    @Test
    public void analyticsSendsEventsOnlyWithConsent() throws Exception {
        // `Background.await()` sits between each step and each read of the recorded events, so the
        // assertions only run after the queued work has reached MobclickAgent.
        Background.await();
        AnalyticsUtil.initWithConsent(context, false);
        AnalyticsUtil.trackEvent("without_consent", context);
        Background.await();
        assertFalse(MobclickAgent.getEvents().contains("without_consent"));

        AnalyticsUtil.initWithConsent(context, true);
        UserSession.saveUser(context, gson.fromJson("{\"uid\":7}", UserInfo.class));
        AnalyticsUtil.trackEventWithUser("with_consent", context);
        Background.await();
        List<String> events = MobclickAgent.getEvents();
        // The parameter maps are read at the same index as the event names, so `lastIndexOf` picks
        // the parameters of the most recent "with_consent" event even if earlier runs recorded
        // one.
        Map<String, String> params = MobclickAgent.getEventParams().get(events.lastIndexOf("with_consent"));
        assertEquals("7", params.get("uid"));
        assertEquals(Build.MODEL, params.get("model"));
    }
}
