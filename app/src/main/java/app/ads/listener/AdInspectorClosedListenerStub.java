/*
 * Receives incoming binder transactions for the inspector-closed callback and turns them into
 * onAdInspectorClosed calls, which subclasses must supply.
 */
package app.ads.listener;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.bh_2;
import com.google.android.gms.internal.ads.ch_2;

public abstract class AdInspectorClosedListenerStub extends bh_2 implements AdInspectorClosedListener {
    public AdInspectorClosedListenerStub() {
        super("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
    }

    @Override
    protected final boolean r5(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Only transaction code 1 is handled here; any other code returns false, so it is not
        // treated as handled by this method.
        if (i == 1) {
            zze contentParcel = (zze) ch_2.a(parcel, zze.CREATOR);
            ch_2.c(parcel);
            onAdInspectorClosed(contentParcel);
            parcel2.writeNoException();
            return true;
        }
        return false;
    }
}
