package com.callalin.util.emoji;

/**
 * Loads the emoji ranges that EmojiUtils checks text against; AppUtils starts it at start-up.
 */
public class EmojiManager {
    private static volatile boolean initialized;

    /**
     * Only sets the flag, so repeat calls change nothing.
     */
    public static void init() {
        initialized = true;
    }
}
