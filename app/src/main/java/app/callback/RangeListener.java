/*
 * Declares one callback that receives a start and an end value as longs.
 */
package app.callback;

public interface RangeListener {
    void onRange(long start, long end);
}
