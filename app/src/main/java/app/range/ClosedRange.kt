/*
 * Defines a range by inclusive start and end, with membership and emptiness derived from
 * comparisons.
 */
package app.range

public interface ClosedRange<T : Comparable<T>> {
    public val start: T

    public val endInclusive: T

    public operator fun contains(value: T): Boolean  = value >= start && value <= endInclusive

    public fun isEmpty(): Boolean  = start > endInclusive
}
