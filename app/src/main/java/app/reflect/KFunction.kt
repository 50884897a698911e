/*
 * Describes a callable function with modifier flags, where call returns the function's result
 * type.
 */
package app.reflect

public interface KFunction<out R> : KCallable<R>, Function<R> {
    public override val isSuspend: Boolean
    public val isInline: Boolean
    public val isExternal: Boolean
    public val isOperator: Boolean
    public val isInfix: Boolean

    public override fun call(vararg args: Any?): R
}
