/*
 * Fetches the Android ID on first read and caches it; an empty result is fetched again on the next
 * read.
 */
package app.support

import com.callalin.application.SneakerApplication

object DeviceIdProvider {
    private var cachedId: String = ""

    val deviceId: String
        get() {
            if (cachedId.isEmpty()) {
                cachedId = AppUtils.getAndroidId(SneakerApplication.getContext())
            }
            return cachedId
        }
}
