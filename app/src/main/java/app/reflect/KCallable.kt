/*
 * Declares a result type R, an isSuspend flag, and a vararg call method.
 */
package app.reflect

public interface KCallable<out R> {
    public val isSuspend: Boolean

    public fun call(vararg args: Any?): R
}
