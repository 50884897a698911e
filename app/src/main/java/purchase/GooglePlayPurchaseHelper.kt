/*
 * Wraps the Google Play Billing client for coin products and reports every outcome through the
 * PurchaseListener, which setListener must supply before any other call or callback. Construction
 * connects the client when Play is available. queryProducts fetches SKU details and writes prices
 * into the given BuyCoinInfo objects. launchPurchase looks up one INAPP SKU and opens the billing
 * flow for it. Results then flow from purchasesUpdatedListener to onPurchasesUpdated, then
 * handlePurchase, then consumeAsync, then onConsumeResponse.
 */
package purchase

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log

import app.support.AnalyticsUtil
import app.support.AppUtils
import app.support.GooglePlayUtils

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.callalin.entity.BuyCoinInfo
import com.sneakergif.whisper2.R

class GooglePlayPurchaseHelper(private val context: Context) : PurchaseHelper {
    /**
     * Must be set through setListener before any query, purchase or billing callback, or access
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var googlePlayPurchaseListener: PurchaseListener
    /**
     * Registered on the client when it is built, so every purchase result, including those from
     * launchBillingFlow, enters through onPurchasesUpdated.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        onPurchasesUpdated(
            billingResult,
            purchases
        )
    }
    /**
     * Shared by every consumeAsync call in handlePurchase; it hands the result and purchase token
     * to onConsumeResponse.
     */
    private val consumeListener = ConsumeResponseListener { billingResult, s ->
        onConsumeResponse(
            billingResult,
            s
        )
    }
    /**
     * Only the init block starts the connection, through connectIfNeeded. queryProducts and
     * launchPurchase check isReady themselves and report an error rather than connecting.
     */
    private var billingClient: BillingClient =
        BillingClient.newBuilder(context).enablePendingPurchases().setListener(purchasesUpdatedListener)
            .build()

    /**
     * A non-OK code is appended to the message, so a result code of 8 yields the consume_failure
     * text followed by "(8)".
     */
    private fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        AppUtils.logDebug(TAG, "onConsumeResponse  result =" + billingResult.responseCode + " p1=" + purchaseToken)
        if (billingResult.responseCode == BillingResponseCode.OK) {
            googlePlayPurchaseListener.onConsumed()
            AnalyticsUtil.trackEvent("google_pay_success", context)
        } else {
            AnalyticsUtil.trackEvent("google_pay_consume_error", context)
            googlePlayPurchaseListener.onError(context.getString(R.string.consume_failure) + "(" + billingResult.responseCode + ")")
        }
    }

    /**
     * onPurchased fires before consumption and does not depend on whether consuming succeeds.
     * Consumption is skipped for an already acknowledged purchase. Any state other than PURCHASED,
     * such as pending, is reported as payment_cancelled without a code.
     */
    private fun handlePurchase(purchase: Purchase) {
        AppUtils.logDebug(TAG, "handlePurchase ")
        if (purchase.purchaseState == PurchaseState.PURCHASED) {
            googlePlayPurchaseListener.onPurchased(GooglePurchaseBody.create(purchase))
            if (!purchase.isAcknowledged) {
                val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient.consumeAsync(consumeParams, consumeListener)
            }
        } else {
            googlePlayPurchaseListener.onError(context.getString(R.string.payment_cancelled))
        }
    }

    /**
     * An OK result with a null list matches none of the first three branches and falls to the
     * generic payment_error branch. ITEM_ALREADY_OWNED replays handlePurchase for any purchases
     * given but tracks no event, and it is silent when the list is null.
     */
    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        AppUtils.logDebug(TAG, "onPurchasesUpdated response =" + billingResult.responseCode)
        AppUtils.logDebug(TAG, "onPurchasesUpdated debugMessage =" + billingResult.debugMessage)
        if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
            // Tracked once per callback after the loop, even if some purchases in the list were
            // reported as errors.
            AnalyticsUtil.trackEvent("google_pay_purchase_success", context)
        } else if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) {
            googlePlayPurchaseListener.onError(context.getString(R.string.payment_cancelled) + "(" + billingResult.responseCode + ")")
            AnalyticsUtil.trackEvent("google_pay_cancel", context)
        } else if (billingResult.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED) {
            if (purchases != null) {
                for (purchase in purchases) {
                    handlePurchase(purchase)
                }
            }
        } else {
            AnalyticsUtil.trackEvent("google_pay_error", context)
            googlePlayPurchaseListener.onError(context.getString(R.string.payment_error) + "(" + billingResult.responseCode + ")")
        }
    }

    /**
     * Linear scan that returns the first product whose thirdPartyProductId equals productId, or
     * null if none matches.
     */
    private fun findCoinInfo(productId: String, products: List<BuyCoinInfo>): BuyCoinInfo? {
        for (info in products) {
            if (TextUtils.equals(productId, info.thirdPartyProductId)) {
                return info
            }
        }
        return null
    }

    /**
     * Both callbacks only log. A disconnect does not trigger a reconnect.
     */
    private class BillingStateListener :
        BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
            AppUtils.logDebug(TAG, "onBillingServiceDisconnected")
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            AppUtils.logDebug(
                TAG,
                "onBillingSetupFinished result =   " + billingResult.responseCode + "  debugMessage" + billingResult.debugMessage
            )
        }
    }

    /**
     * Declared before the init block because property initializers and init blocks run in order;
     * placed after init, it would still be null when startConnection receives it.
     */
    private val stateListener = BillingStateListener()

    /**
     * Without Play the connection is never started, so later calls take the not-ready error path.
     */
    init {
        if (GooglePlayUtils.isGooglePlayAvailable(context)) {
            connectIfNeeded()
        }
    }

    private fun connectIfNeeded() {
        if (!billingClient.isReady) {
            billingClient.startConnection(stateListener)
        }
    }

    /**
     * Hides loading first so that every path balances the showLoading in launchPurchase. An OK
     * result with an empty list still reports query_product_error, with "(0)" because OK is 0.
     */
    private fun onSkuDetailsForPurchase(
        activity: Activity,
        billingResult: BillingResult,
        skuDetailsList: List<SkuDetails>?,
    ) {
        googlePlayPurchaseListener.hideLoading()
        if (billingResult.responseCode != BillingResponseCode.OK || skuDetailsList == null) {
            googlePlayPurchaseListener.onError(activity.getString(R.string.query_product_error) + "(" + billingResult.responseCode + ")")
            return
        }
        if (skuDetailsList.size <= 0) {
            googlePlayPurchaseListener.onError(activity.getString(R.string.query_product_error) + "(" + billingResult.responseCode + ")")
            return
        }
        // A billing flow is launched for each returned detail. The launch result is only logged
        // and never forwarded to the listener.
        for (skuDetails in skuDetailsList) {

            val sku = skuDetails.sku
            AppUtils.logDebug(TAG, "sku detail$sku")

            // Launch the billing flow
            val billingFlowParams =
                BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
            val result =
                billingClient.launchBillingFlow(activity, billingFlowParams)
            AppUtils.logDebug(TAG, "result$result")
        }
    }

    /**
     * The not-ready error always carries "(6)", whatever the actual state. A null or empty product
     * list returns without any listener call.
     */
    override fun queryProducts(products: List<BuyCoinInfo>?, skuType: String) {
        if (!billingClient.isReady) {
            googlePlayPurchaseListener.onError(context.getString(R.string.init_google_play_error) + "(6)")
            return
        }
        if (AppUtils.isListEmpty(products)) {
            return
        }
        val skuList: MutableList<String?> =
            ArrayList()
        for (productInfo in products!!) {
            skuList.add(productInfo.thirdPartyProductId)
        }
        val params = SkuDetailsParams.newBuilder().setType(skuType).setSkusList(skuList).build()
        Log.i(TAG, "querySkuDetailsAsync")
        billingClient.querySkuDetailsAsync(params, object : SkuDetailsResponseListener{
            override fun onSkuDetailsResponse(result: BillingResult, list: List<SkuDetails>?) {
                if (result.responseCode != BillingResponseCode.OK) {
                    googlePlayPurchaseListener.onError(context.getString(R.string.init_google_play_error) + "(" + result.responseCode + ")")
                    return
                }
                // An empty result returns without calling onProductsLoaded, so the caller gets no
                // callback at all.
                if (AppUtils.isListEmpty(list)) {
                    return
                }
                for (skuDetails in list!!) {
                    val sku = skuDetails.sku
                    // Details with no matching product are skipped. Products that get no details
                    // keep their old prices but are still passed to onProductsLoaded.
                    val productInfo: BuyCoinInfo? =
                        findCoinInfo(sku, products)
                    if (productInfo != null) {
                        AppUtils.logDebug(TAG, String.format(
                            "symbol %s title %s des &s",
                            skuDetails.priceCurrencyCode,
                            skuDetails.title,
                            skuDetails.description
                        ))
                        productInfo.currencyCode = skuDetails.priceCurrencyCode
                        AppUtils.logDebug(TAG, "period " + skuDetails.subscriptionPeriod)
                        // Long division of micros by 10000 gives hundredths of the currency unit,
                        // truncated. For example, 1990000 micros (1.99) gives 199 and an
                        // originalPrice of 398, and 1995000 also gives 199.
                        val price = (skuDetails.priceAmountMicros / 10000).toInt()
                        productInfo.discountPrice = price
                        productInfo.originalPrice = price * 2
                    }
                }

                googlePlayPurchaseListener.onProductsLoaded(products)
            }
        })
    }

    /**
     * Must be called before any other method, since every path reads this lateinit field.
     */
    override fun setListener(googlePlayPurchaseListener: PurchaseListener) {
        this.googlePlayPurchaseListener = googlePlayPurchaseListener
    }

    /**
     * Always queries the INAPP type, whatever skuType queryProducts used. The not-ready path
     * returns before showLoading, so no hideLoading is needed there.
     */
    override fun launchPurchase(activity: Activity, skuId: String, extra: String?) {
        if (!billingClient.isReady) {
            googlePlayPurchaseListener.onError(activity.getString(R.string.init_google_play_error) + "(6)")
            return
        }
        googlePlayPurchaseListener.showLoading()
        val skuList: MutableList<String?> =
            ArrayList()
        skuList.add(skuId)
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(SkuType.INAPP)
        billingClient.querySkuDetailsAsync(
            params.build()
        ) { result, skuDetailsList ->
            onSkuDetailsForPurchase(
                activity,
                result,
                skuDetailsList
            )
        }
    }

    /**
     * The client is not reconnected afterwards, because connectIfNeeded runs only from init, so a
     * fresh helper is needed to buy again.
     */
    override fun destroy() {
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    companion object {
        private const val TAG = "GooglePlayPurchaseHelper"
    }
}
