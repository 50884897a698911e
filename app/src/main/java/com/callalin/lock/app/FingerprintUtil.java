package com.callalin.lock.app;

import android.app.Activity;

import com.tencent.bugly.crashreport.CrashReport;

import app.fingerprint.FingerprintManagerWrapper;
import authflow.AuthFlow;

/**
 * Listens for a finger on the first sensor that AuthFlow finds ready (the standard one, Samsung
 * Pass, Meizu). The sensor's errors go to the crash report.
 */
public class FingerprintUtil {
    /** Fingers that do not match before the check fails, as the platform's own lockout. */
    private static final int MAX_ATTEMPTS = 5;
    private final AuthFlow authFlow;

    public FingerprintUtil(Activity activity) {
        authFlow = new AuthFlow(activity);
        // Errors reach the crash report as caught exceptions instead of being thrown.
        authFlow.setListener(CrashReport::postCatchedException);
        // Chooses the sensor here, before any fetch, so startListening uses it.
        authFlow.selectStrategy();
    }

    public void startListening(FingerprintManagerWrapper.FingerprintCallback callback) {
        authFlow.fetch(MAX_ATTEMPTS, callback);
    }

    public void stopListening() {
        // Cancels the pending fetch started by startListening.
        authFlow.cancel();
    }
}
