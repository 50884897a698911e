/*
 * Checks how the Kotlin standard library builds, compares and iterates integer ranges and
 * progressions, and how it coerces values into bounds. The assertions pin edge cases such as
 * exclusive ends, empty ranges, the last element under a step, values at `Int.MAX_VALUE` and
 * inverted bounds.
 */
package app.range

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RangesTest {
    @Test
    fun iteratesAndComparesRanges() {
        // `until` leaves out the upper bound but gives a closed `IntRange` from 1 to 3, which is
        // why it prints as "1..3" and equals `IntRange(1, 3)`.
        val range = 1 until 4
        assertEquals(listOf(1, 2, 3), range.toList())
        assertEquals("1..3", range.toString())
        assertEquals(IntRange(1, 3), range)
        assertEquals(IntRange(1, 3).hashCode(), range.hashCode())
        assertNotEquals(IntRange(1, 4), range)
        assertTrue(3 in range)
        assertFalse(4 in range)

        // every empty range equals every other
        assertEquals(IntRange(5, 3), 1 until 1)
        // Every empty range has the same hash code, -1, which is consistent with their equality.
        assertEquals(-1, (1 until 1).hashCode())
        // With `Int.MIN_VALUE` as the exclusive end there is no last element, so the result is the
        // empty range.
        assertEquals(IntRange.EMPTY, 0 until Int.MIN_VALUE)
        assertEquals(emptyList<Int>(), IntRange.EMPTY.toList())

        assertEquals(listOf(5, 4, 3), (5 downTo 3).toList())
        // the last element is the one reached by the step, so iteration stops on it
        assertEquals(9, IntProgression.fromClosedRange(0, 10, 3).last)
        // Counting down by 3 from 10 stops at 1, the last value reached before passing 0.
        assertEquals(listOf(10, 7, 4, 1), IntProgression.fromClosedRange(10, 0, -3).toList())
        // A range ending at `Int.MAX_VALUE` yields both elements and ends without the counter
        // wrapping around.
        assertEquals(listOf(Int.MAX_VALUE - 1, Int.MAX_VALUE), IntRange(Int.MAX_VALUE - 1, Int.MAX_VALUE).toList())
    }

    @Test
    fun coercesIntoBounds() {
        assertEquals(5, 9.coerceIn(0, 5))
        assertEquals(0, (-1).coerceIn(0, 5))
        assertEquals(3L, 1L.coerceAtLeast(3L))
        assertEquals(2, 7.coerceAtMost(2))
        try {
            // A minimum above the maximum makes the bounds empty, so `coerceIn` throws instead of
            // returning a value.
            1.coerceIn(5, 0)
            throw AssertionError("empty bounds accepted")
        } catch (e: IllegalArgumentException) {
            assertEquals("Cannot coerce value to an empty range: maximum 0 is less than minimum 5.", e.message)
        }
    }
}
