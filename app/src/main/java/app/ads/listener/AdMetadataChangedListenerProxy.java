/*
 * Client-side proxy that sends onMetadataChanged across a binder as transaction code 1 under the
 * IOnAdMetadataChangedListener descriptor; its constructor is package-private.
 */
package app.ads.listener;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zg_2;

public final class AdMetadataChangedListenerProxy extends zg_2 implements AdMetadataChangedListener {
    AdMetadataChangedListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
    }

    @Override
    public final void onMetadataChanged() throws RemoteException {
        Q1(1, c());
    }
}
