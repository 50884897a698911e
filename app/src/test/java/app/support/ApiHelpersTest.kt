/*
 * Runs the app's API helpers against the test backend: configuration fetching, online state, SMS
 * codes, bottle preferences, daily sign-in and friend requests. Each test logs in or out through
 * `TestUsers` and `UserSession`, calls a helper, and waits with `awaitMain` until the asynchronous
 * answer shows up in the helper's state or in a callback. Some checks read the backend's own
 * record, such as online state or the code that was sent, to confirm the request arrived.
 */
package app.support

import android.app.Activity
import android.provider.Settings
import api.ApiClient
import api.TestBackend
import api.TestUsers
import api.TestUsers.awaitMain
import app.bottle.BottlePreferenceManager
import app.censor.CensorFilter
import app.censor.CensorManager
import app.censor.NoCensorFilter
import app.censor.TextCensorFilter
import app.sign.SignUtil
import auth.SendCodePresenter
import auth.SendCodeView
import backend.SneakerServer
import com.callalin.application.SneakerApplication
import com.callalin.entity.BottlePreferenceInfo
import com.callalin.entity.request.SendFriendRequest
import com.callalin.info.SignInfo
import com.callalin.info.SignStorage
import friend.FriendRequestHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** The helpers that only need the API, each run from its start against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApiHelpersTest {
    /**
     * The application context, used for the content resolver, the package manager and sessions.
     */
    private val context = SneakerApplication.getContext()

    @Before
    fun device() {
        // Writes a fixed Android ID before each test, so every request comes from the same device
        // identifier.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
    }

    @Test
    fun configFetchPicksTheCensorFilterAndStoresTheFlags() {
        TestBackend.start()
        UserSession.logout(context)
        AppConfig.fetchConfig(context)
        assertTrue(CensorManager.getFilter() is NoCensorFilter)
        assertTrue(AppConfig.needCensorImage())
        // Logged out, the bind status fails and the public config still applies; the "official"
        // channel of the manifest always gets the full filter.
        awaitMain { CensorManager.getFilter().javaClass == CensorFilter::class.java }
        assertFalse(AppConfig.needCensorImage())
        assertTrue(AppConfig.needCensorText())
        assertTrue(AppConfig.isCopyPasteEnabled())
        assertEquals(15, AppConfig.getCoinPerBottle())

        // A logged-in user with a different channel entry in the application metadata gets the
        // text-only filter and the third-account binding flag, so both depend on the session and
        // the channel.
        TestUsers.login("+300100")
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
            .applicationInfo!!.metaData.putString("UMENG_CHANNEL", "google_play")
        AppConfig.fetchConfig(context)
        awaitMain { CensorManager.getFilter() is TextCensorFilter && ConfigManager.getInstance().getBoolean("should_bind_third_account", false) }
    }

    @Test
    fun onlineStateReachesTheBackend() {
        val user = TestUsers.login("+300200")
        OnlineStateHelper.updateOnlineState(1)
        awaitMain { SneakerServer.isOnline(user.uid) }
        OnlineStateHelper.updateOnlineState(0)
        awaitMain { !SneakerServer.isOnline(user.uid) }
    }

    @Test
    fun smsCodeIsSentAndOnlyTheRightCodePasses() {
        TestBackend.start()
        val events = mutableListOf<String>()
        val presenter = SendCodePresenter(object : SendCodeView {
            override fun onCodeSent() { events.add("sent") }
            override fun onCodeChecked() { events.add("checked") }
            override fun showError(msg: String) { events.add(msg) }
        }, context)
        presenter.sendCode("")
        awaitMain { events.size == 1 }
        presenter.sendCode("+300300")
        awaitMain { events.size == 2 }
        presenter.checkCode("+300300", "12345x")
        awaitMain { events.size == 3 }
        presenter.checkCode("+300300", SneakerServer.sentCode("+300300"))
        awaitMain { events.size == 4 }
        assertEquals(listOf("account is missing", "sent", "wrong or expired code", "checked"), events)
    }

    @Test
    fun bottlePreferenceIsReadFromTheBackendAndUpdated() {
        TestUsers.login("+300400")
        val manager = BottlePreferenceManager.getInstance()
        // Before the preference is fetched, setting 30 leaves the minimum age at 18 and the match
        // limit at -1.
        manager.setMinAge(30)
        assertEquals(18, manager.minAge)
        assertEquals(-1, manager.maxMatchTimes)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var answer: BottlePreferenceInfo? = null
        manager.requestPreference(activity, object : BottlePreferenceManager.PreferenceCallback {
            override fun onError(str: String) = throw AssertionError(str)
            override fun onSuccess(info: BottlePreferenceInfo) { answer = info }
        })
        // Once `onSuccess` has run, the manager holds the fetched values, such as 3 matches and a
        // lifetime of 86400000 ms.
        awaitMain { answer != null }
        assertEquals(3, manager.maxMatchTimes)
        assertEquals(86400000L, manager.bottleLiveTime)

        manager.setMinAge(21)
        manager.setSexualPreference("female")
        // A new manager reads 21, 60 and "female", so the setters after the fetch were stored and
        // not only kept in memory.
        val stored = BottlePreferenceManager()
        assertEquals(21, stored.minAge)
        assertEquals(60, stored.maxAge)
        assertEquals("female", stored.sexualPreference)
    }

    @Test
    fun signInListShowsSevenDaysAndTodayOnce() {
        val user = TestUsers.login("+300500")
        ConfigManager.getInstance().putString("signed_list" + user.uid, "{not json")
        val sign = SignUtil()
        val today = AppUtils.formatTime(Date().time, AppUtils.datePattern)
        val before = sign.signInfoList
        assertEquals(7, before.size)
        assertEquals(today, before[0].date)
        assertTrue(before.all { it.signed == 0 })

        // Two sign calls mark only today. Background.await waits for the queued work first, and
        // the second entry is tomorrow's date.
        sign.signAsync()
        sign.signAsync()
        Background.await()
        assertTrue(sign.isSignedToday)
        val after = sign.signInfoList
        assertEquals(listOf(1, 0, 0, 0, 0, 0, 0), after.map { it.signed })
        assertEquals(today, after[0].date)
        assertEquals(AppUtils.formatTime(AppUtils.addDays(Date(), 1).time, AppUtils.datePattern), after[1].date)

        // a full week stored: the seven records, no day more
        val week = SignStorage().apply { setSignInfoList(MutableList(7) { SignInfo().apply { setSigned(1) } }) }
        // The key holds the user id. A full week stored under a newly logged-in user's key gives
        // seven entries, not an eighth for a new day.
        ConfigManager.getInstance().putString("signed_list" + TestUsers.login("+300501").uid, GsonHelper.toJson(week))
        assertEquals(7, sign.signInfoList.size)
    }

    @Test
    fun pendingFriendRequestsAreCounted() {
        val alice = TestUsers.login("+300600")
        for (account in listOf("+300700", "+300800")) {
            TestUsers.login(account)
            ApiClient.getInstance().sendFriendRequest(AppUtils.signRequestDefault(SendFriendRequest().apply { setToUserId(alice.uid.toString()) }))
                .blockingFirst()
        }
        val answers = mutableListOf<String>()
        FriendRequestHelper.getInstance().addListener(object : FriendRequestHelper.FriendRequestChangeListener {
            override fun onSuccess(count: Int) { answers.add("$count") }
            override fun onError(code: Int, msg: String) { answers.add("$code $msg") }
        })
        TestUsers.login("+300600")
        FriendRequestHelper.getInstance().fetchUnreadRequestCount()
        awaitMain { answers.size == 1 }
        // Logged out, the same fetch reports the error code and message through `onError` instead
        // of a count.
        UserSession.logout(context)
        FriendRequestHelper.getInstance().fetchUnreadRequestCount()
        awaitMain { answers.size == 2 }
        assertEquals(listOf("2", "-1001 session expired, please log in again"), answers)
    }
}
