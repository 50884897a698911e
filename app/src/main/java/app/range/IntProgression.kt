package app.range

/**
 * Ints from first to last by step; last is the final value actually reached from first, so
 * IntProgressionIterator can stop on it.
 */
public open class IntProgression internal constructor(start: Int, endInclusive: Int, step: Int) : Iterable<Int> {
    public val first: Int = start

    public val last: Int = when {
        // Example: 1 to 9 by 3 gives differenceModulo(9, 1, 3) = 2, so last is 7 (1, 4, 7).
        step > 0 && start < endInclusive -> endInclusive - differenceModulo(endInclusive, start, step)
        // Example: 10 down to 2 by -3 gives differenceModulo(10, 2, 3) = 2, so last is 4 (10, 7,
        // 4).
        step < 0 && start > endInclusive -> endInclusive + differenceModulo(start, endInclusive, -step)
        else -> endInclusive
    }

    public val step: Int = step

    public override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

    /**
     * Negative steps count downward, so there first below last means empty.
     */
    public open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    public companion object {
        // (a - b) mod c without overflowing near the Int bounds
        private fun differenceModulo(a: Int, b: Int, c: Int): Int = Math.floorMod(Math.floorMod(a, c) - Math.floorMod(b, c), c)

        public fun fromClosedRange(rangeStart: Int, rangeEnd: Int, step: Int): IntProgression =
            IntProgression(rangeStart, rangeEnd, step)
    }
}
