package reactive;

/**
 * Something held that is let go of once: a subscription or a request.
 */
public interface DisposableResource {
    /**
     * Lets a holder check whether the resource has already been let go of.
     */
    boolean isDisposed();

    void dispose();
}
