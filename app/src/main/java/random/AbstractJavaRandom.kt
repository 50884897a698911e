package random

/**
 * Implements [Random] by delegating to an instance of [java.util.Random].
 */
//生成兼容kotlin的随机数
internal abstract class AbstractJavaRandom : Random() {

    /**
     * Subclasses choose the java.util.Random, which is fetched again on every call and never
     * cached here.
     */
    override fun nextInt(): Int =
        javaRandom().nextInt()

    /**
     * Returns the [java.util.Random] instance used to implement this random number generator.
     */
    //返回用于实现此随机数生成器的[java.util.Random]实例
    abstract fun javaRandom(): java.util.Random
}
