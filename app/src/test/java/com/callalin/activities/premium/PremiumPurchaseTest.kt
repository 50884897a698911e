/*
 * Tests the premium purchase screen BuyPremiumActivity3 and the purchase helpers under Robolectric
 * against the backend that TestBackend starts. openWithPlans starts the screen and waits for its
 * three plan pages. payWith presses pay, picks a pay type on SelectPayTypeActivity, and feeds that
 * result back to the screen by hand. The tests cover plans and privileges, including after
 * SneakerServer is stopped, switching plans, and signing in from the pay button. They also cover
 * orders that stay unpaid or become paid after PaymentService.recordPayment, premium that follows
 * the paying account, the customer-service button, and the Play billing helper.
 */
package com.callalin.activities.premium

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import api.TestBackend
import api.TestUsers
import api.TestUsers.awaitMain
import app.support.ActivityUtils
import app.support.AppUtils
import app.support.SpUtils
import app.support.UserSession
import backend.SneakerServer
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.callalin.activities.login.LoginDialog
import com.callalin.activities.pay.SelectPayTypeActivity
import com.callalin.application.SneakerApplication
import com.callalin.entity.BuyCoinInfo
import com.sneakergif.whisper2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import payservice.PaymentService
import purchase.EmptyPurchaseHelper
import purchase.GooglePlayPurchaseHelper
import purchase.GooglePurchaseBody
import purchase.PurchaseHelperFactory
import purchase.PurchaseListener
import java.net.URI
import java.util.Date

/** The premium screen started by intent against the backend stand-in, and the purchase layer. */
@RunWith(RobolectricTestRunner::class)
class PremiumPurchaseTest {
    private val context = SneakerApplication.getContext()

    @Before
    fun device() {
        // Robolectric leaves ANDROID_ID unset, so the value is set here for code that reads a
        // device id.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        TestBackend.start()
    }

    private fun openWithPlans(): BuyPremiumActivity3 {
        val screen = Robolectric.buildActivity(BuyPremiumActivity3::class.java, Intent()).setup().get()
        // The plans arrive after the screen is set up, so the main looper is pumped until the
        // pager holds three pages.
        awaitMain { screen.requireViewById<ViewPager>(R.id.premium_pager).adapter!!.count == 3 }
        return screen
    }

    private fun text(activity: Activity, id: Int) = activity.requireViewById<TextView>(id).text.toString()

    /** Pays with the pay type chosen on SelectPayTypeActivity, which the pay button opens when Play is absent. */
    private fun payWith(screen: BuyPremiumActivity3, payType: String) {
        screen.requireViewById<View>(R.id.premium_pay).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        // The pay button must open the pay-type screen for result with this request code, which is
        // also the code the result is delivered back with.
        assertEquals(101, request.requestCode)
        val select = Robolectric.buildActivity(SelectPayTypeActivity::class.java, request.intent).setup().get()
        // The pay-type options are found by their view tag, such as "WX" or "ALIPAY". A click must
        // finish the selector at once.
        select.window.decorView.findViewWithTag<View>(payType)!!.performClick()
        assertTrue(select.isFinishing)
        // Robolectric does not pass results between the two activities, so the selector's code and
        // intent are handed to the screen here.
        shadowOf(screen).receiveResult(request.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
    }

    @Test
    fun plansAndPrivilegesShowFromTheBackendThenFromTheCacheWhenItIsDown() {
        val screen = openWithPlans()
        // The pager opens on its last page, index 2, which is the 12-month plan. The hint and the
        // privilege list follow that page.
        assertEquals(2, screen.requireViewById<ViewPager>(R.id.premium_pager).currentItem)
        assertEquals("Chosen plan: 12 months", text(screen, R.id.premium_hint))
        val privileges = screen.requireViewById<RecyclerView>(R.id.premium_privileges)
        assertEquals(5, privileges.adapter!!.itemCount)
        assertEquals("Bottle chances: 100 a day", (privileges.getChildAt(0) as TextView).text.toString())
        // Back does not leave at once. The screen finishes only after the positive button of the
        // confirm dialog.
        screen.onBackPressed()
        val confirm = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("Are you sure you want to give up premium?", confirm.contentView!!.text.toString())
        confirm.getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(screen.isFinishing)

        // The port is read before stopping, so that the finally block can restart the server on
        // the same port for later tests.
        val port = URI(System.getProperty("sneaker.api.url")).port
        SneakerServer.stop()
        try {
            val offline = Robolectric.buildActivity(BuyPremiumActivity3::class.java, Intent()).setup().get()
            // With the server down the three plans still appear straight after setup, loaded from
            // what the earlier successful load cached.
            assertEquals(3, offline.requireViewById<ViewPager>(R.id.premium_pager).adapter!!.count)
            assertEquals(View.VISIBLE, offline.requireViewById<View>(R.id.premium_pay).visibility)
            // The failed request shows exactly one toast, and the loading view is hidden
            // afterwards.
            awaitMain { ShadowToast.shownToastCount() == 1 }
            assertEquals(View.GONE, offline.requireViewById<View>(R.id.premium_loading).visibility)
        } finally {
            SneakerServer.start(port)
        }
    }

    @Test
    fun choosingAPlanShowsItAndItsCountOfTimes() {
        val screen = openWithPlans()
        screen.requireViewById<ViewPager>(R.id.premium_pager).currentItem = 0
        // Idling lets the page change reach the hint and the privilege list. Page 0 is the 1-month
        // plan, which gives 30 bottle chances a day against 100 for 12 months.
        shadowOf(screen.mainLooper).idle()
        assertEquals("Chosen plan: 1 month", text(screen, R.id.premium_hint))
        val first = screen.requireViewById<RecyclerView>(R.id.premium_privileges).getChildAt(0) as TextView
        assertEquals("Bottle chances: 30 a day", first.text.toString())
    }

    @Test
    fun payingLoggedOutOpensTheLoginDialogWhereOnlyTheRightCodeSignsIn() {
        UserSession.logout(context)
        val screen = openWithPlans()
        screen.requireViewById<View>(R.id.premium_pay).performClick()
        // When logged out, pay starts LoginDialog with a plain start rather than for result, so
        // nextStartedActivity is read.
        val login = Robolectric.buildActivity(LoginDialog::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        login.requireViewById<EditText>(R.id.login_account).setText("+400300")
        login.requireViewById<View>(R.id.login_send).performClick()
        awaitMain { text(login, R.id.login_message) == "The code has been sent" }
        // "12345x" is not the sent code, so sign-in is refused with a message and the session
        // stays logged out.
        login.requireViewById<EditText>(R.id.login_code).setText("12345x")
        login.requireViewById<View>(R.id.login_sign_in).performClick()
        awaitMain { text(login, R.id.login_message) == "wrong or expired code" }
        assertFalse(UserSession.isLoggedIn(context))
        // Only the code the server recorded for this account signs in, after which the dialog
        // finishes and the account is saved.
        login.requireViewById<EditText>(R.id.login_code).setText(SneakerServer.sentCode("+400300"))
        login.requireViewById<View>(R.id.login_sign_in).performClick()
        awaitMain { login.isFinishing }
        assertTrue(UserSession.isLoggedIn(context))
        assertEquals("+400300", UserSession.getAccount(context))
    }

    @Test
    fun payingWithoutPlayPlacesAnOrderThatEndsUnpaid() {
        TestUsers.login("+400400")
        val screen = openWithPlans()
        payWith(screen, "WX")
        awaitMain { ShadowDialog.getLatestDialog() != null }
        // Without a recorded payment the order ends unpaid. An error dialog shows, and the pay
        // button is enabled again.
        val error = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("The payment was not completed", error.contentView!!.text.toString())
        assertTrue(screen.requireViewById<View>(R.id.premium_pay).isEnabled)
        // The placed order's id is kept under "order_id" and starts with "P". The backend does not
        // report it as paid.
        val orderId = SpUtils.getString("order_id", context)
        assertTrue(orderId.startsWith("P"))
        assertFalse(PaymentService.isPaid(orderId))
        assertFalse(ActivityUtils.isPremiumUser(context))
    }

    @Test
    fun aRecordedPaymentMakesTheOrderPaidAndThePremiumStateShowsIt() {
        TestUsers.login("+400500")
        // The payment is recorded before paying, so the order placed next is reported as paid. The
        // screen then finishes and opens PremiumStateActivity.
        PaymentService.recordPayment()
        val screen = openWithPlans()
        payWith(screen, "ALIPAY")
        awaitMain { screen.isFinishing }
        assertTrue(ActivityUtils.isPremiumUser(context))
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(PremiumStateActivity::class.java.name, next.component!!.className)
        val state = Robolectric.buildActivity(PremiumStateActivity::class.java, next).setup().get()
        val shown = state.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        awaitMain { shown.text.isNotEmpty() }
        // 365L keeps the product in Long: 365 × 24 × 60 × 60 × 1000 is 31,536,000,000, which is
        // above Int's 2,147,483,647 and would overflow as Int.
        val until = AppUtils.formatTime(Date().time + 365L * 24 * 60 * 60 * 1000, AppUtils.datePattern)
        assertEquals("Premium until $until", shown.text.toString())
    }

    @Test
    fun premiumBelongsToTheAccountThatPaid() {
        TestUsers.login("+400510")
        PaymentService.recordPayment()
        val screen = openWithPlans()
        payWith(screen, "ALIPAY")
        awaitMain { screen.isFinishing }
        UserSession.logout(context)
        TestUsers.login("+400520")
        // Another account logged in on the same device gets neither premium nor ad-free. Logging
        // back into the paying account restores both.
        assertFalse(ActivityUtils.isPremiumUser(context))
        assertFalse(ActivityUtils.isAdFree(context))
        UserSession.logout(context)
        TestUsers.login("+400510")
        assertTrue(ActivityUtils.isPremiumUser(context))
        assertTrue(ActivityUtils.isAdFree(context))
    }

    @Test
    fun customerServiceOpensTheFeedbackService() {
        val user = TestUsers.login("+400600")
        // The open count is read first because it carries over between tests. One click must add
        // exactly one and set the user's uid as the nick.
        val opened = FeedbackAPI.getOpenCount()
        openWithPlans().requireViewById<View>(R.id.premium_service).performClick()
        assertEquals(opened + 1, FeedbackAPI.getOpenCount())
        assertEquals(user.uid.toString(), FeedbackAPI.getUserNick())
    }

    @Test
    fun priceQueryAndPurchaseThroughPlayBillingEndUnpaid() {
        // Without the com.android.vending package the factory returns EmptyPurchaseHelper.
        // Installing a package with that name makes it return GooglePlayPurchaseHelper.
        assertTrue(PurchaseHelperFactory.createHelper(context) is EmptyPurchaseHelper)
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        val helper = PurchaseHelperFactory.createHelper(context)
        assertTrue(helper is GooglePlayPurchaseHelper)
        val events = mutableListOf<String>()
        helper.setListener(object : PurchaseListener {
            override fun onProductsLoaded(products: List<BuyCoinInfo>) { events.add("loaded") }
            override fun showLoading() { events.add("loading") }
            override fun onError(message: String) { events.add(message) }
            override fun onConsumed() { events.add("consumed") }
            override fun onPurchased(body: GooglePurchaseBody) { events.add("purchased") }
            override fun hideLoading() { events.add("hidden") }
        })
        // Idling first lets any work the helper posts when it is created run before the calls.
        shadowOf(context.mainLooper).idle()
        helper.queryProducts(listOf(BuyCoinInfo()), "inapp")
        helper.launchPurchase(Robolectric.buildActivity(Activity::class.java).setup().get(), "premium_year", "P1")
        // Both the price query and the purchase report the same error, and no loading, loaded or
        // purchased events occur.
        assertEquals(listOf("Google Play is not available(6)", "Google Play is not available(6)"), events)
    }
}
