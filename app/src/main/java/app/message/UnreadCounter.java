/*
 * Keeps one process-wide map from room to count behind a single instance. Every method locks that
 * instance, so writes from one thread are seen by reads on another.
 */
package app.message;

import java.util.HashMap;
import java.util.Map;

/**
 * Unread message counts per chat room; emptied when the user logs out.
 */
public class UnreadCounter {
    private static final UnreadCounter INSTANCE = new UnreadCounter();
    private final Map<String, Integer> counts = new HashMap<>();

    public static UnreadCounter getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        counts.clear();
    }

    public synchronized void setCount(String room, int count) {
        counts.put(room, count);
    }

    public synchronized int getCount(String room) {
        Integer count = counts.get(room);
        return count == null ? 0 : count;
    }

    /**
     * Zeroes only rooms already in the map, so an unknown room gets no entry. removeRoom drops the
     * entry; afterwards getCount still reads 0.
     */
    public synchronized void clearRoom(String room) {
        if (counts.containsKey(room)) {
            counts.put(room, 0);
        }
    }

    public synchronized void removeRoom(String room) {
        counts.remove(room);
    }
}
