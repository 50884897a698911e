package purchase

import android.app.Activity

import com.callalin.entity.BuyCoinInfo

/**
 * Contract for an in-app purchase backend; every outcome is reported through the PurchaseListener
 * set by setListener.
 */
interface PurchaseHelper {
    fun queryProducts(products: List<BuyCoinInfo>?, skuType: String)
    fun setListener(googlePlayPurchaseListener: PurchaseListener)
    fun launchPurchase(activity: Activity, skuId: String, extra: String?)
    fun destroy()
}
