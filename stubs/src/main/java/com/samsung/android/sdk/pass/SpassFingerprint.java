// Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.pass), a device service: there is no
// fingerprint sensor here, so no finger is registered and identifying cannot start.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {
    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        void onCompleted();
    }

    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        return false;
    }

    public void startIdentify(IdentifyListener listener) {
        throw new SpassInvalidStateException("no fingerprint sensor on this device", 0);
    }

    /** Nothing is ever being identified here, so there is nothing to cancel. */
    public void cancelIdentify() {
    }
}
