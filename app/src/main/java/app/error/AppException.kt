/*
 * An exception that carries an int code, an optional message and an optional tag, and is compared
 * by value on all three.
 */
package app.error

/**
 * msg is stored in its own property and is not passed to Exception, so the inherited message stays
 * null.
 */
class AppException(code: Int, msg: String? = null, tag: Any? = null) : Exception() {

    var code: Int = code
        private set
    var msg: String? = msg
        private set
    private var tag: Any? = tag

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is AppException)
            return false

        if (code != other.code)
            return false

        if (msg != other.msg)
            return false

        if (tag != other.tag)
            return false

        return true
    }

    /**
     * Combines code, msg and tag with multiplier 31, counting null as 0, so it agrees with equals;
     * e.g. code 2 with null msg and tag gives 1922.
     */
    override fun hashCode(): Int {
        var result = code

        result = result * 31 + (msg?.hashCode() ?: 0)
        result = result * 31 + (tag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AppException(code=$code, msg=$msg, tag=$tag)"
    }
}
