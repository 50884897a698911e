package app.random.base

import random.Random

/**
 * A [Random] whose values come from the [java.util.Random] that subclasses hand in as [impl].
 */
abstract class AbstractPlatformRandom : Random() {

    abstract val impl: java.util.Random

    /**
     * Delegates directly, so values span the full Int range as impl produces them.
     */
    override fun nextInt(): Int = impl.nextInt()
}
