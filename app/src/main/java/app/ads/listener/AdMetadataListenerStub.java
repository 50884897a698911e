/*
 * Base for receiving metadata-change callbacks, with asInterface turning a raw binder into an
 * AdMetadataListener.
 */
package app.ads.listener;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.bh_2;

public abstract class AdMetadataListenerStub extends bh_2 implements AdMetadataListener {
    public static AdMetadataListener asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdMetadataListener");
        // A same-process object registered under the descriptor is returned directly, which skips
        // marshalling; any other binder is wrapped in a new proxy.
        if (queryLocalInterface instanceof AdMetadataListener) {
            return (AdMetadataListener) queryLocalInterface;
        }
        return new AdMetadataListenerProxy(binder);
    }

    protected AdMetadataListenerStub() {
        // The descriptor that asInterface looks up and that the proxy writes.
        super("com.google.android.gms.ads.internal.client.IAdMetadataListener");
    }
}
