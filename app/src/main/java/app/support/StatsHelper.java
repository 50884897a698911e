package app.support;

import java.util.HashMap;
import java.util.Map;

/** Counts the app's internal events by code (1: an IM signature fetch). */
public class StatsHelper {
    public static final Tracker tracker = new Tracker();

    public static class Tracker {
        private final Map<Integer, Integer> counts = new HashMap<>();

        /**
         * Synchronized because HashMap is not thread-safe. The first event of a code counts as 1.
         */
        public synchronized void record(int event) {
            Integer count = counts.get(event);
            counts.put(event, count == null ? 1 : count + 1);
        }
    }
}
