// Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.pass), a device service: there is no
// Samsung fingerprint sensor here, so no feature is enabled.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class Spass {
    public void initialize(Context context) {
    }

    public boolean isFeatureEnabled(int feature) {
        return false;
    }
}
