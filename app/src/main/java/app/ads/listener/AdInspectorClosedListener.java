/*
 * Callback for when the ad inspector closes; its content parcel may be null, and remote failures
 * raise RemoteException.
 */
package app.ads.listener;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

import javax.annotation.Nullable;

public interface AdInspectorClosedListener extends IInterface
{
	public abstract void onAdInspectorClosed(@Nullable zze contentParcel)
					throws RemoteException;
}
