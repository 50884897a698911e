/*
 * Returns the Google Play billing helper when Play is available on the device, otherwise the no-op
 * helper.
 */
package purchase

import android.content.Context

import app.support.GooglePlayUtils

object PurchaseHelperFactory {
    fun createHelper(context: Context): PurchaseHelper {
        return if (GooglePlayUtils.isGooglePlayAvailable(context)) {
            GooglePlayPurchaseHelper(context)
        } else {
            EmptyPurchaseHelper()
        }
    }
}
