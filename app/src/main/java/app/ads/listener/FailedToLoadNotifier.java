/*
 * Runnable that, when run, tells the owning LightweightAdManager's current AdListener that loading
 * failed, passing 1 as the code.
 */
package app.ads.listener;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.rk0;

final class FailedToLoadNotifier implements Runnable {
    final LightweightAdManager owner;
    @Override
    public final void run() {
        // The listener is read when this runs, not when it was posted; if none is set, nothing
        // happens.
        if (LightweightAdManager.getAdListener(owner) != null) {
            try {
                LightweightAdManager.getAdListener(owner).onAdFailedToLoad(1);
            } catch (RemoteException e) {
                rk0.h("Could not notify onAdFailedToLoad event.", e);
            }
        }
    }

    FailedToLoadNotifier(LightweightAdManager liteManager) {
        this.owner = liteManager;
    }
}
