/*
 * Drives a vendor fingerprint service, and decides support from the device manufacturer name. The
 * manager is open only while it is needed: the constructor opens one to read enrolled ids and then
 * releases it, startIdentify opens a fresh one for each attempt, and cancelIdentify releases it
 * again.
 */
package app.fingerprint;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fingerprints.service.FingerprintManager;


public class MeizuFingerprint extends FingerprintManagerWrapper {

    private FingerprintManager fingerprintManager;

    public MeizuFingerprint(Context context, AuthListener callback) {
        super(context, callback);

        try {
            // If open returns null, the constructor returns before either setter is called.
            fingerprintManager = FingerprintManager.open();
            if (fingerprintManager == null) {
                return;
            }

            setSupported(isMeizuDevice(Build.MANUFACTURER));
            int[] ids = fingerprintManager.getIds();
            // Enrolled means at least one id; a null or empty array counts as not enrolled.
            setHasEnrolled(ids != null && ids.length > 0);
        } catch (Throwable ex) {
            logError(ex);
        }

        releaseFingerprintManager();
    }

    @Override
    protected void cancelIdentify() {
        releaseFingerprintManager();
    }

    @Override
    protected void startIdentify() {
        try {
            fingerprintManager = FingerprintManager.open();
            // Identification runs against every id currently enrolled, read from the newly opened
            // manager.
            fingerprintManager.startIdentify(new FingerprintManager.IdentifyCallback() {
                @Override
                public void onIdentified(int fingerId, boolean isMatched) {
                    if (isMatched) {
                        onIdentifySucceeded();
                    } else {
                        onIdentifyFailed();
                    }
                }

                @Override
                public void onNoMatch() {
                    onIdentifyFailed();
                }
            }, fingerprintManager.getIds());
        } catch (Throwable ex) {
            logError(ex);
            onIdentifyError(false);
        }
    }

    private boolean isMeizuDevice(String manufacturer) {
        // A case-insensitive substring test, so "Meizu" and "MEIZU" both match, while null or
        // empty gives false.
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toUpperCase().contains("MEIZU");
    }

    private void releaseFingerprintManager() {
        try {
            if (fingerprintManager != null) {
                fingerprintManager.release();
            }
        } catch (Throwable ex) {
            logError(ex);
        }
    }
}
