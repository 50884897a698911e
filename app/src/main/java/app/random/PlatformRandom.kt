package app.random

import app.random.base.AbstractPlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Holds no generator state; every call goes to the calling thread's generator.
 */
class PlatformRandom : AbstractPlatformRandom() {
    // ThreadLocalRandom is bound to the calling thread, so it is looked up on every access
    override val impl: Random
        get() = ThreadLocalRandom.current()
}
