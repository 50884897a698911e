/*
 * Shows premium plans in a pager and a grid of privileges, places a premium order and confirms the
 * payment with the server. initView builds the views and a PayHelper, then loadPremiumTypes shows
 * plans from a per-locale cache and again from the server through showPremiumTypes. A pay click
 * leads to placeOrder, which stores the returned order id and hands it to PayHelper. PayHelper
 * reports back through payCallback, whose success path polls queryOrderState through retryRunnable
 * until the server says success or FAIL or the retries run out; on success refreshPremiumUserInfo
 * opens the state screen. orderId, payType, googlePurchaseBody and retryCount carry state between
 * these steps.
 */
package com.callalin.activities.premium

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.callalin.activities.base.BaseVmActivity
import com.callalin.activities.login.LoginDialog
import com.callalin.activities.pay.SelectPayTypeActivity
import com.callalin.entity.BuyCoinInfo
import com.callalin.entity.PremiumTypeInfo
import com.callalin.entity.PriviledgeInfo
import com.callalin.entity.request.ApiRequest
import com.callalin.entity.request.PlaceOrderRequest
import com.callalin.entity.request.PremiumTypeRequest
import com.callalin.entity.request.QueryOrderStateRequest
import com.callalin.entity.response.ApiResponse
import com.callalin.entity.response.PlaceOrderResp
import com.callalin.entity.response.PremiumTypeResp
import com.callalin.entity.response.PremiumUserInfoResp
import com.callalin.entity.response.QueryPremiumOrderResp
import purchase.GooglePurchaseBody
import com.callalin.util.pay.PayHelper
import com.sneakergif.whisper.databinding.ActivityBuyPremium2Binding
import com.sneakergif.whisper2.R
import callback.ApiCallback
import api.ApiClient
import app.support.GsonHelper
import app.support.AnalyticsUtil
import app.support.UserSession
import app.support.AppUtils
import app.support.GooglePlayUtils
import app.support.SpUtils
import app.support.ActivityUtils
import feedback.CustomerServiceUtils
import pay.PayCallback
import pay.PayResultInfo
import java.util.Locale

class BuyPremiumActivity3 : BaseVmActivity() {
    private lateinit var payHelper: PayHelper
    private lateinit var mBinding: ActivityBuyPremium2Binding
    /**
     * Starts as "WX" and is overwritten by every plan response that showPremiumTypes handles.
     */
    private var supportedPayType: String = "WX"
    /**
     * Empty until placeOrder succeeds; onPaySuccess treats empty as missing.
     */
    private var orderId: String = ""
    /**
     * Same list the pager adapter was given; the page listener reads plans from it by page
     * position.
     */
    private var premiumTypes: List<PremiumTypeInfo> = mutableListOf()
    /**
     * Set to the last plan on load and to the current page on swipe; its id goes into the order
     * request and to PayHelper.
     */
    private var selectedPremiumType: PremiumTypeInfo? = null
    private var privilegeAdapter: PrivilegeAdapter? = null
    private var premiumTypeAdapter: PremiumTypeAdapter? = null
    /**
     * Pay type of the last placeOrder call; queryOrderState checks it for "GOOGLEPLAY" to decide
     * whether to send purchase details.
     */
    private var payType: String = ""
    private var googlePurchaseBody: GooglePurchaseBody? = null
    /**
     * Delayed re-queries made for the current payment, reset to 0 on each pay success and raised
     * by retryQuery up to 3.
     */
    private var retryCount: Int = 0
    /**
     * Stays true until a non-empty plan list is shown; onBackPressed asks before leaving only when
     * this is false.
     */
    private var noPremiumTypes: Boolean = true
    /**
     * Receives payment results from PayHelper.
     */
    private var payCallback: PayCallback = object : PayCallback {
        override fun onPaySuccess(payResultInfo: PayResultInfo) {
            showLoading(false)
            if (TextUtils.isEmpty(orderId)) {
                // Fall back to the order id saved when the order was placed
                orderId = SpUtils.getString("order_id", mActivity)
            }
            // With no order id there is nothing to confirm, so the pay button is only re-enabled.
            if (!TextUtils.isEmpty(orderId)) {
                // A fresh count lets the first query show the loader and leaves three retries.
                retryCount = 0
                // Purchase details are captured only when the payment returns a Google Play body;
                // queryOrderState sends them for Google Play orders.
                if (payResultInfo.data is GooglePurchaseBody) {
                    googlePurchaseBody = payResultInfo.data as GooglePurchaseBody
                }
                queryOrderState(orderId)
            } else {
                mBinding.premiumPay.setEnabled(true)
            }
        }

        override fun onPayStart() {
            showLoading(true)
        }

        override fun onSkuDetailsResponse(skuDetailsList: List<BuyCoinInfo>?) {
            AppUtils.logDebug("PremiumStateActivity", "detail onSkuDetailsResponse")
        }

        override fun onError(errorMsg: String?) {
            showLoading(false)
            mBinding.premiumPay.setEnabled(true)
            // The dialog is skipped when there is no message or the activity is already gone.
            if (!TextUtils.isEmpty(errorMsg) && AppUtils.isActivityAlive(this@BuyPremiumActivity3)) {
                AppUtils.showDialogDefault(
                    this@BuyPremiumActivity3,
                    getString(R.string.hello),
                    errorMsg,
                    null
                )
            }
        }
    }

    override fun initView() {
        mBinding = bindContentView(this, R.layout.activity_buy_premium2) as ActivityBuyPremium2Binding
        mBinding.premiumPrivileges.setLayoutManager(GridLayoutManager(this, 3))
        AppUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black))
        mBinding.premiumNoPlans.setVisibility(View.GONE)
        AnalyticsUtil.trackEvent("premium_page", this)
        // Created before any pay click can reach placeOrder; recycleData releases it.
        payHelper = PayHelper(this, payCallback)
        // Adapters must exist before loading, because showPremiumTypes may run at once from the
        // cached plans.
        setupLists()
        bindClickListeners()
        loadPremiumTypes()
    }

    override fun initData() {
    }

    override fun recycleData() {
        // Retries are posted on the pay button, so removing them here stops any query from
        // starting after teardown.
        mBinding.premiumPay.removeCallbacks(retryRunnable)
        payHelper.release()
    }

    private fun onBackClick(view: View?) {
        onBackPressed()
    }

    /**
     * Not logged in opens login; with Google Play available the order is placed directly;
     * otherwise a pay type screen answers under request code 101.
     */
    private fun onPayClick(view: View?) {
        if (!UserSession.isLoggedIn(mActivity)) {
            startActivity(Intent(mActivity, LoginDialog::class.java))
        } else if (GooglePlayUtils.isGooglePlayAvailable(this)) {
            placeOrder("GOOGLEPLAY")
        } else {
            startActivityForResult(
                Intent(mActivity, SelectPayTypeActivity::class.java),
                101
            )
        }
    }

    private fun onServiceClick(view: View?) {
        CustomerServiceUtils.openFeedback(mActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result carrying a non-empty "pay_type_key" extra places an order.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            val payType: String? = data.getStringExtra("pay_type_key")
            if (!TextUtils.isEmpty(payType)) {
                placeOrder(payType!!)
            }
        }
    }

    override fun onBackPressed() {
        // Confirmation is asked only of non-premium users who have plans on screen; otherwise back
        // works normally.
        if (!ActivityUtils.isPremiumUser(this) && !noPremiumTypes) {
            AppUtils.showCancelConfirmDialog(this, R.string.hello, R.string.sure_to_give_up) { dialog, action ->
                onGiveUpConfirmed(dialog, action)
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Finishes for whatever action value the dialog passes in.
     */
    private fun onGiveUpConfirmed(dialog: MaterialDialog, action: DialogAction) {
        finish()
    }

    private fun setupLists() {
        // The privilege grid gets a fixed list, and only the highlighted count changes later.
        privilegeAdapter = PrivilegeAdapter(this).apply {
            mBinding.premiumPrivileges.setAdapter(this)
            setData(buildPrivileges())
        }
        premiumTypeAdapter = PremiumTypeAdapter(this).apply {
            mBinding.premiumPager.setAdapter(this)
        }
        mBinding.premiumPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (!premiumTypes.isEmpty()) {
                    // The modulo keeps the index inside the list even if the pager shows more
                    // pages than plans; with 3 plans, position 4 maps to plan 1.
                    val type: PremiumTypeInfo = premiumTypes.get(position % premiumTypes.size)
                    mBinding.premiumHint.setText(
                        getString(
                            R.string.type_select_hint,
                            type.typeDesc
                        )
                    )
                    selectedPremiumType = type
                    // The privilege grid shows the count of the plan now on screen.
                    privilegeAdapter?.setPremiumCountTimes(selectedPremiumType?.premiumCountTimes!!)
                }
            }
        })
    }

    private fun buildPrivileges(): MutableList<PriviledgeInfo> {
        val privileges: MutableList<PriviledgeInfo> = mutableListOf()
        // Only the first privilege passes a third argument; the rest leave it out.
        privileges.add(PriviledgeInfo(R.drawable.ic_premium_whisper, R.string.unlimited_chance, 1))
        privileges.add(PriviledgeInfo(R.drawable.ic_premium_flash, R.string.privilege_more_exposure))
        privileges.add(PriviledgeInfo(R.drawable.ic_premium_gender_filter, R.string.gender_filter))
        privileges.add(PriviledgeInfo(R.drawable.ic_premium_no_ad, R.string.no_ad))
        privileges.add(PriviledgeInfo(R.drawable.ic_premium_lock, R.string.app_lock))
        return privileges
    }

    private fun placeOrder(payType: String) {
        // The button stays disabled until a failure or the final order state enables it again.
        mBinding.premiumPay.setEnabled(false)
        this.payType = payType
        showLoading(true)
        val request: PlaceOrderRequest = PlaceOrderRequest()
        request.setPremiumTypeId(selectedPremiumType?.premiumTypeId)
        request.setPayType(payType)
        request.setDeviceInfo(AppUtils.buildDeviceInfoParams()["deviceInfo"])
        // The request is signed once every field is set.
        AppUtils.signRequest(mActivity, request)
        ApiClient.getInstance().placePremiumOrder(request)
            .enqueue(object : ApiCallback<ApiResponse<PlaceOrderResp?>?>() {
                override fun onFailure(code: Int, message: String?) {
                    if (AppUtils.isActivityAlive(mActivity)) {
                        showLoading(false)
                        mBinding.premiumPay.setEnabled(true)
                        AppUtils.showToast(mActivity, message)
                    }
                }

                override fun onSuccess(response: ApiResponse<PlaceOrderResp?>?) {
                    if (AppUtils.isActivityAlive(mActivity)) {
                        showLoading(false)
                        val placeOrderResp = response?.data
                        orderId = placeOrderResp!!.orderId
                        // Stored in preferences under "order_id" so onPaySuccess can recover it if
                        // the field is empty.
                        SpUtils.putString("order_id", orderId, mActivity)
                        // PayHelper starts the payment; the outcome comes back through
                        // payCallback.
                        payHelper.pay(payType, placeOrderResp, selectedPremiumType?.premiumTypeId!!)
                    }
                }

                override fun onFinish() {
                    // Also hides the loader, here without the liveness check used in the other
                    // branches.
                    showLoading(false)
                    super.onFinish()
                }
            })
    }

    private fun queryOrderState(orderId: String?) {
        // Only the first query shows the loader; retries keep it visible until they are used up or
        // the state is final.
        if (retryCount == 0) {
            showLoading(true)
        }
        val queryOrderStateRequest: QueryOrderStateRequest = QueryOrderStateRequest()
        queryOrderStateRequest.setOrderId(orderId)
        // Product id and purchase token are added only for Google Play orders with a captured
        // purchase body.
        if (TextUtils.equals(payType, "GOOGLEPLAY") && googlePurchaseBody != null) {
            queryOrderStateRequest.setProductId(googlePurchaseBody?.productId)
            queryOrderStateRequest.setPurchaseToken(googlePurchaseBody?.purchaseToken)
        }
    
        AppUtils.signRequest(mActivity, queryOrderStateRequest)
        ApiClient.getInstance().queryPremiumOrder(queryOrderStateRequest)
            .enqueue(object : ApiCallback<ApiResponse<QueryPremiumOrderResp>?>() {
                override fun onFailure(code: Int, message: String?) {
                    if (AppUtils.isActivityAlive(mActivity)) {
                        // After the third retry the loader is hidden; retryRunnable is still
                        // posted but does nothing then. So each payment gets at most four queries:
                        // the first, then retries 1, 2 and 3.
                        if (retryCount >= 3) {
                            showLoading(false)
                        }
                        mBinding.premiumPay.setEnabled(true)
                        AppUtils.showToast(mActivity, message)
                        mBinding.premiumPay.postDelayed(retryRunnable, 1000L)
                    }
                }

                override fun onSuccess(response: ApiResponse<QueryPremiumOrderResp>?) {
                    if (AppUtils.isActivityAlive(mActivity)) {
                        if (retryCount >= 3) {
                            showLoading(false)
                        }
                        val data = response!!.data
                        // Three outcomes: success refreshes the user, "FAIL" stops with a message,
                        // and any other state is queried again after one second.
                        if (data.isSuccess()) {
                            showLoading(false)
                            AppUtils.showToastRes(mActivity, R.string.payment_success)
                            mBinding.premiumPay.setEnabled(true)
                            refreshPremiumUserInfo()
                            AnalyticsUtil.trackEvent("buy_premium_success", mActivity)
                        } else if (TextUtils.equals("FAIL", data.getState())) {
                            mBinding.premiumPay.setEnabled(true)
                            showLoading(false)
                            AppUtils.showToastRes(mActivity, R.string.payment_fail)
                        } else {
                            mBinding.premiumPay.postDelayed(retryRunnable, 1000L)
                        }
                    }
                }
            })
    }

    // Queries the order state again, at most three times
    val retryRunnable: Runnable = Runnable { this.retryQuery() }

    private fun retryQuery() {
        // Trace: the first query fails with count 0, then retries raise it to 1, 2 and 3; at 3
        // this check stops further queries.
        if (retryCount < 3) {
            retryCount++
            queryOrderState(orderId)
        }
    }

    /**
     * Reloads the user's premium info after a successful payment, then leaves for the state
     * screen.
     */
    private fun refreshPremiumUserInfo() {
        ApiClient.getInstance()
            .queryPremiumUserInfo(AppUtils.signApiRequest(mActivity, ApiRequest()))
            .enqueue(object : ApiCallback<ApiResponse<PremiumUserInfoResp?>?>() {
                override fun onFailure(code: Int, message: String?) {
                    AppUtils.showToast(mActivity, message)
                }

                override fun onSuccess(response: ApiResponse<PremiumUserInfoResp?>?) {
                    if (AppUtils.isActivityAlive(mActivity)) {
                        // User info is saved only when data is present, but the state screen opens
                        // and this one finishes either way while the activity is alive.
                        response?.data?.also { ActivityUtils.saveUserInfo(mActivity, it) }
                        startActivity(Intent(this@BuyPremiumActivity3, PremiumStateActivity::class.java))
                        finish()
                    }
                }
            })
    }

    private fun loadPremiumTypes() {
        mBinding.premiumLoading.setVisibility(View.VISIBLE)
        // Cache key is the default locale's string, for example "en_US", so each locale keeps its
        // own plan list.
        val cacheKey: String = Locale.getDefault().toString()
        val cache: String = SpUtils.getString(cacheKey, this)
        // An empty string means nothing is cached; cached plans are shown first and the server
        // response replaces them.
        if (cache.length > 0) {
            val cachedResp: PremiumTypeResp? = GsonHelper.fromJson(cache, PremiumTypeResp::class.java)
            if (cachedResp != null) {
                showPremiumTypes(cachedResp)
            }
        }
        val request: PremiumTypeRequest = PremiumTypeRequest()
        request.setAppPackageName(getPackageName())
        request.setPlatform("ANDROID")
        AppUtils.signRequest(this, request)
        ApiClient.getInstance().getPremiumTypes(request)
            .enqueue(object : ApiCallback<ApiResponse<PremiumTypeResp?>?>() {
                override fun onSuccess(response: ApiResponse<PremiumTypeResp?>?) {
                    if (AppUtils.isActivityAlive(mActivity)) {
                        // Overwrites the cache for the current locale with the new response as
                        // JSON.
                        SpUtils.putString(
                            Locale.getDefault().toString(),
                            GsonHelper.toJson(response?.data),
                            this@BuyPremiumActivity3
                        )
                        showPremiumTypes(response?.data)
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    if (AppUtils.isActivityAlive(mActivity)) {
                        mBinding.premiumLoading.setVisibility(View.GONE)
                        AppUtils.showToast(mActivity, message)
                    }
                }
            })
    }

    private fun showPremiumTypes(resp: PremiumTypeResp?) {
        supportedPayType = resp!!.supportedPayType
        mBinding.premiumLoading.setVisibility(View.GONE)
        val remoteTypes: List<PremiumTypeInfo> = resp.premiumTypeInfoList
        if (remoteTypes.isNotEmpty()) {
            noPremiumTypes = false
            premiumTypeAdapter?.setPremiumTypes(remoteTypes)
            // The last plan is the default; with 3 plans, index 2 is selected and shown.
            selectedPremiumType = remoteTypes[remoteTypes.size - 1]
            mBinding.premiumPager.currentItem = remoteTypes.size - 1
            // The selection and hint are set here directly, since premiumTypes is only assigned
            // after the pager has been moved and the page listener reads it.
            premiumTypes = remoteTypes
            mBinding.premiumHint.text = getString(
                R.string.type_select_hint,
                selectedPremiumType?.typeDesc
            )
            mBinding.premiumPlans.setVisibility(View.VISIBLE)
            mBinding.premiumPay.setVisibility(View.VISIBLE)
            mBinding.premiumHint.setVisibility(View.VISIBLE)
            mBinding.premiumService.setVisibility(View.VISIBLE)
            privilegeAdapter?.setPremiumCountTimes(selectedPremiumType?.premiumCountTimes!!)
        } else {
            // With no plans, pay, hint, service and plan views are hidden, and back leaves without
            // asking.
            noPremiumTypes = true
            mBinding.premiumNoPlans.setVisibility(View.VISIBLE)
            mBinding.premiumPay.setVisibility(View.GONE)
            mBinding.premiumHint.setVisibility(View.GONE)
            mBinding.premiumService.setVisibility(View.GONE)
            mBinding.premiumPlans.setVisibility(View.GONE)
        }
    }

    private fun bindClickListeners() {
        // Each listener forwards the clicked view to its handler.
        mBinding.premiumBack.setOnClickListener { view -> onBackClick(view) }
        mBinding.premiumPay.setOnClickListener { view -> onPayClick(view) }
        mBinding.premiumService.setOnClickListener { view -> onServiceClick(view) }
    }

    companion object
}
