/*
 * Defines a minimal source of random Ints. The companion object is itself a Random and delegates
 * to a ThreadLocalJavaRandom. It serializes through a proxy whose readResolve returns that same
 * companion.
 */
package random

import java.io.Serializable

/**
 * A source of random [Int] values.
 */
abstract class Random {

    abstract fun nextInt(): Int

    // 默认实例，委托给默认随机源
    companion object : Random(), Serializable {
        private val defaultRandom: Random = ThreadLocalJavaRandom()

        // 反序列化时还原为同一个默认实例
        private object SerializationProxy : Serializable {
            private const val serialVersionUID = 0L

            private fun readResolve(): Any = Random
        }

        // 序列化时替换为代理对象
        private fun writeReplace(): Any = SerializationProxy

        override fun nextInt(): Int = defaultRandom.nextInt()
    }
}
