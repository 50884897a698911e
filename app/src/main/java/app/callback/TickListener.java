package app.callback;

/**
 * Told once a second by TickScheduler.
 */
public interface TickListener {
    /**
     * Takes no arguments; a listener that needs elapsed time counts ticks itself.
     */
    void onTick();
}
