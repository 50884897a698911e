package share;

/** Where a share goes: MORE is the system chooser. */
public enum ShareChannel {
    /**
     * This is the only channel, and ShareUtils hands it back to the callback unchanged.
     */
    MORE
}
