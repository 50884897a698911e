/*
 * Callbacks through which a purchase helper reports loaded products, loading state, errors and
 * completed purchases.
 */
package purchase

import com.callalin.entity.BuyCoinInfo

interface PurchaseListener {
    fun onProductsLoaded(products: List<BuyCoinInfo>)
    fun showLoading()
    fun onError(message: String)
    fun onConsumed()
    fun onPurchased(body: GooglePurchaseBody)
    fun hideLoading()
}
