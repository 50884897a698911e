/*
 * Drives a vendor fingerprint SDK. The constructor initializes the SDK and records feature and
 * enrollment state. startIdentify registers a listener: its onFinished stores the status code in
 * lastIdentifyResult, and its onCompleted then maps that code to success, failure or error. Both
 * identify calls run their work through runSafely, and exceptions are logged rather than
 * propagated.
 */
package app.fingerprint;

import android.content.Context;

import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.sdk.pass.SpassInvalidStateException;


public class SamsungFingerprint extends FingerprintManagerWrapper {

    private SpassFingerprint spassFingerprint;

    /**
     * Written by onFinished and read by onCompleted, so it relies on onFinished arriving first;
     * the initial -1 falls into the default branch and reports an error.
     */
    private int lastIdentifyResult = -1;

    public SamsungFingerprint(Context context, AuthListener callback) {
        super(context, callback);

        try {
            Spass spass = new Spass();
            spass.initialize(this.context);
            // If initialize throws, spassFingerprint stays null. cancelIdentify then skips the
            // cancel, and startIdentify hits a NullPointerException that is reported as
            // onIdentifyError(false).
            spassFingerprint = new SpassFingerprint(this.context);
            setSupported(spass.isFeatureEnabled(0));
            setHasEnrolled(spassFingerprint.hasRegisteredFinger());
        } catch (Throwable ex) {
            logError(ex);
        }
    }

    @Override
    protected void cancelIdentify() {
        runSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    if (spassFingerprint != null) {
                        spassFingerprint.cancelIdentify();
                    }
                } catch (Throwable ex) {
                    logError(ex);
                }
            }
        });
    }

    @Override
    protected void startIdentify() {
        runSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    spassFingerprint.startIdentify(new SpassFingerprint.IdentifyListener() {
                        @Override
                        public void onFinished(int eventStatus) {
                            lastIdentifyResult = eventStatus;
                        }

                        @Override
                        public void onReady() {

                        }

                        @Override
                        public void onStarted() {

                        }

                        @Override
                        public void onCompleted() {
                            // status codes as reported by onFinished
                            switch (lastIdentifyResult) {
                                // Statuses 0 and 100 report success and 8 reports nothing. The
                                // seven listed below report a failed attempt. Any other value,
                                // including -1, reports an error with the flag false.
                                case 0:
                                case 100:
                                    onIdentifySucceeded();
                                    break;

                                case 8:
                                    break;

                                case 4:
                                case 7:
                                case 9:
                                case 12:
                                case 13:
                                case 16:
                                case 51:
                                    onIdentifyFailed();
                                    break;

                                default:
                                    onIdentifyError(false);
                            }
                        }
                    });
                } catch (Throwable ex) {
                    // An invalid-state exception of type 1 is reported with the flag true and is
                    // not logged; every other exception is logged and reported with the flag
                    // false.
                    if (ex instanceof SpassInvalidStateException) {
                        if (((SpassInvalidStateException) ex).getType() == 1) {
                            onIdentifyError(true);
                        } else {
                            logError(ex);
                            onIdentifyError(false);
                        }
                    } else {
                        logError(ex);
                        onIdentifyError(false);
                    }
                }
            }
        });
    }
}
