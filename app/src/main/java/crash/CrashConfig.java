package crash;

/**
 * The crash reporter's settings for this process: the process name that reports carry.
 */
public class CrashConfig {
    private static String processName;

    /**
     * Each call replaces the stored name, and the last call wins.
     */
    public static void init(String name) {
        processName = name;
    }
}
