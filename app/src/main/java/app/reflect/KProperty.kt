/*
 * Describes a property whose call and nested Getter both yield its value type.
 */
package app.reflect

public interface KProperty<out V> : KCallable<V> {
    public override fun call(vararg args: Any?): V

    public interface Getter<out V> : KFunction<V> {
        public override fun call(vararg args: Any?): V
    }
}
