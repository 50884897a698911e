package app.censor;

/** Holds the censor filter in force, as AppConfig last chose it. */
public class CensorManager {
    /**
     * Volatile so a filter set on one thread is seen by others.
     */
    private static volatile CensorFilter filter = new NoCensorFilter();

    public static void setFilter(CensorFilter censorFilter) {
        filter = censorFilter;
    }

    public static CensorFilter getFilter() {
        return filter;
    }
}
