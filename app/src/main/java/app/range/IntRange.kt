/*
 * Represents an ascending Int range with step one, exposing the progression's first and last as
 * start and endInclusive.
 */
package app.range

public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {
    public override val endInclusive: Int
        get() = last

    public override val start: Int
        get() = first

    public override fun equals(other: Any?): Boolean  {
        if (other is IntRange) {
            // All empty ranges compare equal whatever their bounds, which is why hashCode returns
            // -1 for every empty range.
            return isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last
        }
        return false
    }

    public override fun hashCode(): Int  {
        if (isEmpty()) return -1
        return 31 * first + last
    }

    public override fun isEmpty(): Boolean  = first > last

    public override operator fun contains(value: Int): Boolean  = first <= value && value <= last

    public override fun toString(): String  = "$first..$last"

    public companion object {
        /**
         * 1..0 is empty because 1 > 0.
         */
        public val EMPTY: IntRange = IntRange(1, 0)
    }
}
