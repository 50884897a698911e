/*
 * Draws 20 values from each random source and expects more than one distinct value, expects both
 * booleans among 200 draws, and checks that the default Random object comes back as the same
 * object after Java serialization.
 */
package random

import app.random.PlatformRandom
import app.support.RandomUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class RandomTest {
    /**
     * Counts the distinct values among 20 draws; more than one rules out a source that returns a
     * constant.
     */
    private fun draws(source: () -> Int) = List(20) { source() }.toSet().size

    @Test
    fun drawsThroughEachRandomClass() {
        assertTrue(draws { Random.nextInt() } > 1)
        assertTrue(draws { ThreadLocalJavaRandom().nextInt() } > 1)
        assertTrue(draws { PlatformRandom().nextInt() } > 1)
        // For a fair coin, 200 equal draws in a row have a chance of only 2 × 2^-200.
        assertEquals(setOf(true, false), List(200) { RandomUtil.randomBoolean() }.toSet())

        // the default instance stays one instance across serialization
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(Random) }.toByteArray()
        // assertSame passes only if readObject returns the very object that was written, not an
        // equal copy.
        assertSame(Random, ObjectInputStream(bytes.inputStream()).readObject())
    }
}
