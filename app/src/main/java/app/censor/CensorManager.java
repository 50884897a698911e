package app.censor;

/** Holds the censor filter in force, the full one until AppConfig sets another. */
public class CensorManager {
    private static volatile CensorFilter filter = new CensorFilter();

    public static void setFilter(CensorFilter censorFilter) {
        filter = censorFilter;
    }
}
