package random

/** A [Random] implementation based on a [java.util.Random] instance backed by ThreadLocal. */

//基于线程局部存储后端的JavaRandom实例实现
internal class ThreadLocalJavaRandom : AbstractJavaRandom() {

    /**
     * Each thread lazily gets its own java.util.Random, so threads never share one generator.
     */
    private val implStorage = object : ThreadLocal<java.util.Random>() {
        override fun initialValue(): java.util.Random {
            return java.util.Random()
        }
    }

    override fun javaRandom(): java.util.Random = implStorage.get()
}
