/*
 * Declares the binder interface of an ad manager. It has lifecycle calls (pause, resume, destroy,
 * stopLoading), setters for the ad unit, size, listeners and options, getters that mirror several
 * of those setters, and load calls that take a request parcel or a token. Every method declares
 * RemoteException, so a caller must expect the call to cross a process and fail. Parameters marked
 * @Nullable accept null. In LightweightAdManager, one implementation, almost every setter is a
 * no-op and only the AdListener is kept.
 */
package app.ads.listener;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zzdo;
import com.google.android.gms.ads.internal.client.zzff;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.ads.internal.client.zzw;
import com.google.android.gms.internal.ads.bg0;
import com.google.android.gms.internal.ads.ez;
import com.google.android.gms.internal.ads.ns;
import com.google.android.gms.internal.ads.wd0;
import com.google.android.gms.internal.ads.zd0;

public interface AdManager extends IInterface
{
	public abstract void pause()
					throws RemoteException;

	public abstract void resume()
					throws RemoteException;

	/**
	 * LightweightAdManager answers false both here and in isReady.
	 */
	public abstract boolean isLoading()
					throws RemoteException;

	public abstract void setOnAdEventListener(zzw onAdEventListener)
					throws RemoteException;

	public abstract void destroy()
					throws RemoteException;

	public abstract void setAdUnitId(String adUnitId)
					throws RemoteException;

	/**
	 * Returns a boolean, not the ad. LightweightAdManager always returns false and reports the
	 * failure later through the AdListener's onAdFailedToLoad.
	 */
	public abstract boolean loadAd(zzl adLoader)
					throws RemoteException;

	public abstract void setRewardedAdCallback(RewardedAdCallback rewardedAdCallback)
					throws RemoteException;

	public abstract void setOnPaidEventListener(PaidEventListener onPaidEventListener)
					throws RemoteException;

	public abstract void setAdSize(zzq adSize)
					throws RemoteException;

	public abstract void stopLoading()
					throws RemoteException;

	public abstract void setVideoOptions(ns videoOptions)
					throws RemoteException;

	public abstract void setAdMetadataListener(@Nullable AdMetadataListener listener)
					throws RemoteException;

	public abstract void setCorrelator(@Nullable zzff correlator)
					throws RemoteException;

	public abstract void setUserId(String userId)
					throws RemoteException;

	public abstract Bundle getAdExtras()
					throws RemoteException;

	public abstract void loadAdWithToken(zd0 ad,
											String token)
					throws RemoteException;

	public abstract void setImmersiveMode(boolean immersiveModeEnabled)
					throws RemoteException;

	/**
	 * Getters such as this one, getAdUnitId and getAppEventListener may return null, and
	 * LightweightAdManager returns null from each of them.
	 */
	public abstract zzq getAdSize()
					throws RemoteException;

	public abstract AdListener getAdapterInfo()
					throws RemoteException;

	public abstract void setAppEventListener(@Nullable AppEventListener appEventListener)
					throws RemoteException;

	public abstract AppEventListener getAppEventListener()
					throws RemoteException;

	public abstract void pauseAd()
					throws RemoteException;

	public abstract void setAdLoadCallback(AdLoadCallback adLoadCallback)
					throws RemoteException;

	public abstract void setMuted(boolean isMuted)
					throws RemoteException;

	public abstract VideoController getVideoController()
					throws RemoteException;

	/**
	 * Takes the same request parcel type as loadAd but returns nothing, so no success flag comes
	 * back from this call.
	 */
	public abstract void loadAdWithCallback(zzl adRequestParcel,
											AdCallback adCallback)
					throws RemoteException;

	public abstract VideoEventListener getVideoEventListener()
					throws RemoteException;

	/**
	 * In LightweightAdManager, the listener set here is the one FailedToLoadNotifier reads after a
	 * failed loadAd; passing null there means no notice is sent.
	 */
	public abstract void setAdListener(@Nullable AdListener adListener)
					throws RemoteException;

	public abstract d7.ObjectWrapper getWrappedContext()
					throws RemoteException;

	public abstract void setContextWrapper(d7.ObjectWrapper wrapper)
					throws RemoteException;

	public abstract String getMediationAdapterClassName()
					throws RemoteException;

	public abstract void setRequestConfiguration(wd0 requestConfigurationParcel)
					throws RemoteException;

	public abstract String getAdUnitId()
					throws RemoteException;

	public abstract String getResponseString()
					throws RemoteException;

	public abstract void setAdRequestOptions(@Nullable ez adRequestOptions)
					throws RemoteException;

	public abstract void setDebugOptions(@Nullable zzdo debugOptions)
					throws RemoteException;

	public abstract void setFullScreenCallback(@Nullable FullScreenCallback fullScreenCallback)
					throws RemoteException;

	public abstract void setOnNativeAdListener(@Nullable bg0 nativeAdListener)
					throws RemoteException;

	public abstract boolean isReady()
					throws RemoteException;
}
