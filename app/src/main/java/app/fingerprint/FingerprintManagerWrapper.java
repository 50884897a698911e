package app.fingerprint;

import android.content.Context;

/**
 * The base of the fingerprint back-ends (one per kind of sensor). A back-end probes its sensor in
 * its constructor (setSupported, setHasEnrolled) and reports each identify attempt through
 * onIdentifySucceeded, onIdentifyFailed and onIdentifyError; this class turns those into the
 * FingerprintCallback of the current authenticate call, counting the attempts left.
 */
public abstract class FingerprintManagerWrapper {

    /** Told of errors that a back-end catches while probing or identifying. */
    public interface AuthListener {
        void onError(Throwable error);
    }

    /** The outcome of one authenticate call. */
    public interface FingerprintCallback {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }

    protected Context context;
    private final AuthListener listener;
    /**
     * Set only by authenticate. The onIdentify methods reach it only while identifying is true,
     * and only authenticate sets that, so callback is always set when it is used.
     */
    private FingerprintCallback callback;
    private boolean supported;
    private boolean hasEnrolled;
    private int maxAttempts;
    private int failedAttempts;
    /**
     * Guards every report. Once it is false, late reports from the back-end are dropped, so each
     * authenticate call ends in at most one onSucceed, onFailed or onStartFailedByDeviceLocked.
     */
    private boolean identifying;

    public FingerprintManagerWrapper(Context context, AuthListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isSupported() {
        return supported;
    }

    /** A finger is enrolled on the sensor. */
    public boolean isReady() {
        return hasEnrolled;
    }

    public boolean isEnabled() {
        return supported && hasEnrolled;
    }

    /**
     * Starts identifying; after maxAttempts fingers that do not match (0: no limit) it stops and
     * reports a failure.
     */
    public void authenticate(int maxAttempts, FingerprintCallback callback) {
        this.callback = callback;
        this.maxAttempts = maxAttempts;
        failedAttempts = 0;
        identifying = true;
        startIdentify();
    }

    public void cancel() {
        identifying = false;
        cancelIdentify();
    }

    protected void setSupported(boolean supported) {
        this.supported = supported;
    }

    protected void setHasEnrolled(boolean hasEnrolled) {
        this.hasEnrolled = hasEnrolled;
    }

    protected void logError(Throwable error) {
        // With no listener, errors are dropped.
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * Catches every Throwable, Errors included. A failure of the runnable is only passed to
     * logError.
     */
    protected void runSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable ex) {
            logError(ex);
        }
    }

    protected void onIdentifySucceeded() {
        if (identifying) {
            identifying = false;
            callback.onSucceed();
        }
    }

    protected void onIdentifyFailed() {
        if (!identifying) {
            return;
        }
        failedAttempts++;
        // With maxAttempts 3, three misses give onNotMatch(2), onNotMatch(1), then
        // onFailed(false). With 0 the count passed is negative, for example -2 after two misses.
        if (maxAttempts > 0 && failedAttempts >= maxAttempts) {
            // cancel runs before the callback, so identifying is already false and any report
            // arriving meanwhile is dropped.
            cancel();
            callback.onFailed(false);
        } else {
            callback.onNotMatch(maxAttempts - failedAttempts);
        }
    }

    /** A locked sensor before any attempt means identifying could not start. */
    protected void onIdentifyError(boolean isDeviceLocked) {
        if (!identifying) {
            return;
        }
        cancel();
        // A lock after at least one miss is reported as onFailed(true) instead.
        if (isDeviceLocked && failedAttempts == 0) {
            callback.onStartFailedByDeviceLocked();
        } else {
            callback.onFailed(isDeviceLocked);
        }
    }

    protected abstract void startIdentify();

    protected abstract void cancelIdentify();

    /** Whether the app must show its own dialog while this back-end identifies. */
    protected boolean isDialogRequired() {
        return true;
    }
}
