package app.lock.mode;

/**
 * Where a message's long-press menu opens, which picks its layout.
 */
public enum PopupPosition {
    /**
     * Appending new constants keeps the existing ordinals 0, 1 and 2 unchanged.
     */
    START, CENTER, END
}
