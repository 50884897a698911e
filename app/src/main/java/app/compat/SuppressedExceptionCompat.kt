/*
 * Attaches a suppressed exception to its cause. It uses Throwable.addSuppressed when the Android
 * SDK level is 19 or above, and the SuppressionBase implementation otherwise. The level is read
 * once, by reflection, from android.os.Build.VERSION.
 */
package app.compat

import app.platform.SuppressionBase

open class SuppressedExceptionCompat : SuppressionBase() {

    override
    fun addSuppressed(cause: Throwable, exception: Throwable) {

        if (isSdkAtLeast(19))
            cause.addSuppressed(exception)
        else
            super.addSuppressed(cause, exception)
    }

    private object BuildVersion {
        val SDK_INT: Int?

        init {

            var version: Int? = null
            try {
                version = Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT")
                    .get(null) as? Int
            } catch (t: Throwable) {
                // not running on Android: SDK level stays unknown
            }

            SDK_INT = if (version != null && version > 0) version else null
        }
    }

    private fun isSdkAtLeast(version: Int): Boolean {
        val sdkInt = BuildVersion.SDK_INT
        // A null level means it is unknown, which counts as new enough, so off Android the
        // platform method is used.
        return sdkInt == null || sdkInt >= version
    }
}
