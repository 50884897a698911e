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
}
