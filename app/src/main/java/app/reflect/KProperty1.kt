/*
 * Describes a receiverless property, invocable with no arguments, whose get and getter both
 * produce the value.
 */
package app.reflect

public interface KProperty1<out V> : KProperty<V>, () -> V {

    public val getter: Getter<V>

    public override fun call(vararg args: Any?): V

    fun get(): V

    public interface Getter<out V> : KProperty.Getter<V>, () -> V {
        public override fun call(vararg args: Any?): V
    }
}
