/*
 * Builds descending and half-open Int progressions and clamps Int and Long values to bounds.
 */
package app.range

public infix fun Int.downTo(to: Int): IntProgression  = IntProgression.fromClosedRange(this, to, step = -1)

public infix fun Int.until(to: Int): IntRange  {
    // Computing to - 1 would overflow at Int.MIN_VALUE, so an empty range is returned instead;
    // otherwise 3 until 5 gives 3..4.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}

public fun Int.coerceAtLeast(minimumValue: Int): Int  = if (this < minimumValue) minimumValue else this

public fun Long.coerceAtLeast(minimumValue: Long): Long  = if (this < minimumValue) minimumValue else this

public fun Int.coerceAtMost(maximumValue: Int): Int  = if (this > maximumValue) maximumValue else this

public fun Long.coerceAtMost(maximumValue: Long): Long  = if (this > maximumValue) maximumValue else this

public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int  {
    // Min above max is rejected before clamping; for example 7.coerceIn(0, 5) returns 5 and
    // -2.coerceIn(0, 5) returns 0.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}
