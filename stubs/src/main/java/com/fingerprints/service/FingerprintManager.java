// Stand-in for the Meizu fingerprint service (com.fingerprints.service), a device service: the
// manager opens, but there is no sensor here, so no finger is enrolled and identifying cannot
// start.
package com.fingerprints.service;

public class FingerprintManager {
    public interface IdentifyCallback {
        void onIdentified(int fingerId, boolean isMatched);

        void onNoMatch();
    }

    public static FingerprintManager open() {
        return new FingerprintManager();
    }

    public int[] getIds() {
        return new int[0];
    }

    public void startIdentify(IdentifyCallback callback, int[] ids) {
        throw new IllegalStateException("no fingerprint sensor on this device");
    }

    public void release() {
    }
}
