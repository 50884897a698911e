package app.store;

/**
 * The red dot of the gift store: a received gift marks it for refresh, at most once a minute. No
 * screen of the store is in this build, so nothing shows it yet.
 */
public class RedDotManager {
    /**
     * 60 * 1000 ms, or one minute.
     */
    private static final long STALE_MILLIS = 60 * 1000;
    private static final RedDotManager instance = new RedDotManager();
    private long refreshedAt;

    public static RedDotManager getInstance() {
        return instance;
    }

    /**
     * Acts only when more than a minute has passed. The first call always acts, because
     * refreshedAt starts at 0.
     */
    public synchronized void refreshIfStale() {
        long now = System.currentTimeMillis();
        if (now - refreshedAt > STALE_MILLIS) {
            refreshedAt = now;
        }
    }
}
