/*
 * Describes a property read through a receiver of type T, invocable itself and via its getter as
 * (T) -> V.
 */
package app.reflect

public interface KProperty2<in T, out V> : KProperty<V>, (T) -> V {

    public val getter: Getter<T, V>

    public override fun call(vararg args: Any?): V

    fun get(receiver: T): V

    public interface Getter<in T, out V> : KProperty.Getter<V>, (T) -> V {
        public override fun call(vararg args: Any?): V
    }
}
