/*
 * Adapts the platform fingerprint API, through FingerprintManagerCompat, to the
 * FingerprintManagerWrapper contract. The constructor records hardware and enrollment state.
 * startIdentify begins one authentication with a fresh cancellation signal, and cancelIdentify
 * cancels it. Outcomes from the platform callback go to onIdentifySucceeded, onIdentifyFailed or
 * onIdentifyError, and any thrown exception is logged rather than propagated.
 */
package app.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import androidx.core.os.CancellationSignal;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Wraps FingerprintManagerCompat. It needs no dialog of its own, since isDialogRequired returns
 * false.
 */
public class BiometricFingerprint extends FingerprintManagerWrapper {

    private FingerprintManagerCompat fingerprintManager;

    private CancellationSignal cancellationSignal;

    public BiometricFingerprint(Context context, AuthListener callback, boolean requireUserConfirmation) {
        super(context, callback);

        try {
            // If from throws, fingerprintManager stays null and neither setter runs; a later
            // startIdentify then fails with a NullPointerException, which its catch turns into
            // onIdentifyError(false).
            fingerprintManager = FingerprintManagerCompat.from(this.context);
            setSupported(fingerprintManager.isHardwareDetected());
            setHasEnrolled(fingerprintManager.hasEnrolledFingerprints());
        } catch (Throwable ex) {
            logError(ex);
        }
    }

    @Override
    protected void cancelIdentify() {
        try {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
            }
        } catch (Throwable ex) {
            logError(ex);
        }
    }

    @Override
    protected void startIdentify() {
        try {
            // A new signal for each attempt, so cancelIdentify targets the most recent
            // authenticate call.
            cancellationSignal = new CancellationSignal();
            fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    // error codes 5 and 10 are not reported; 7 and 9 are reported with the flag set
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED ||
                            errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) return;
                    onIdentifyError(
                            (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT ||
                                    errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT)
                    );
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    // Runs when a finger is read but does not match, so it reports a failed
                    // attempt rather than an error.
                    onIdentifyFailed();
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    onIdentifySucceeded();
                }
            }, null);
        } catch (Throwable ex) {
            logError(ex);
            onIdentifyError(false);
        }
    }

    @Override
    protected boolean isDialogRequired() {
        return false;
    }
}
