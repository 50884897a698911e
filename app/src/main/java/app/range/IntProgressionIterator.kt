/*
 * Iterates from first toward last by step, stopping after the element equal to last has been
 * returned.
 */
package app.range

import java.util.NoSuchElementException

public class IntProgressionIterator(first: Int, last: Int, step: Int) : IntIterator() {
    private val finalElement: Int = last
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private val step: Int = step
    /**
     * When the progression is empty, next starts at finalElement with hasNext false, so the first
     * nextInt throws at once.
     */
    private var next: Int = if (hasNext) first else finalElement

    public override fun hasNext(): Boolean  = hasNext

    public override fun nextInt(): Int  {
        val value = next
        // Returning finalElement ends iteration. Example: first 1, last 5, step 2 yields 1, 3, 5.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
