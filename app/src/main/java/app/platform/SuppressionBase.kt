package app.platform

/**
 * Platform hooks that SuppressedExceptionCompat specialises; the base adds the suppressed
 * exception only where the running Throwable class offers addSuppressed.
 */
open class SuppressionBase {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Does nothing when the lookup found no such method.
        ADD_SUPPRESSED?.invoke(cause, exception)
    }

    private companion object {
        /**
         * Looked up once by reflection among public methods; null where Throwable lacks
         * addSuppressed.
         */
        val ADD_SUPPRESSED = Throwable::class.java.methods.find { it.name == "addSuppressed" }
    }
}
