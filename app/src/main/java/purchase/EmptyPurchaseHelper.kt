/*
 * Implements PurchaseHelper with methods that do nothing, so no products are queried, no purchase
 * starts and no listener callback is ever made.
 */
package purchase

import android.app.Activity

import com.callalin.entity.BuyCoinInfo

class EmptyPurchaseHelper : PurchaseHelper {
    override fun queryProducts(products: List<BuyCoinInfo>?, skuType: String) {
        //nothing
    }

    override fun setListener(googlePlayPurchaseListener: PurchaseListener) {
        //nothing
    }

    override fun launchPurchase(activity: Activity, skuId: String, extra: String?) {
        //nothing
    }

    override fun destroy() {
        //nothing
    }
}
