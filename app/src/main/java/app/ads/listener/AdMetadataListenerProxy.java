/*
 * Proxy that sends onMetadataChanged as transaction code 1 under the IAdMetadataListener
 * descriptor; AdMetadataListenerStub.asInterface creates it for binders that are not local.
 */
package app.ads.listener;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zg_2;

public final class AdMetadataListenerProxy extends zg_2 implements AdMetadataListener {
    AdMetadataListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdMetadataListener");
    }

    @Override
    public final void onMetadataChanged() throws RemoteException {
        Q1(1, c());
    }
}
