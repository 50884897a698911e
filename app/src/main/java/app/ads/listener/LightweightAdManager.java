/*
 * AdManager that never loads an ad. loadAd passes rk0.d a message saying Google Play services is
 * missing or out of date, posts a FailedToLoadNotifier and returns false. The AdListener given to
 * setAdListener is the only state kept: every other setter discards its argument, most getters
 * return null or false, and getAdExtras returns a new empty Bundle. The notifier reads the
 * listener through the static getAdListener when it runs, so the listener in place at that moment
 * is the one told.
 */
package app.ads.listener;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzdo;
import com.google.android.gms.ads.internal.client.zzff;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.ads.internal.client.zzw;
import com.google.android.gms.internal.ads.bg0;
import com.google.android.gms.internal.ads.ez;
import com.google.android.gms.internal.ads.kk0;
import com.google.android.gms.internal.ads.ns;
import com.google.android.gms.internal.ads.rk0;
import com.google.android.gms.internal.ads.wd0;
import com.google.android.gms.internal.ads.zd0;

public final class LightweightAdManager extends AdManagerStubBase {
    /**
     * Null until setAdListener runs; a null here makes FailedToLoadNotifier skip the callback.
     */
    private AdListener adListener;

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Always false, matching loadAd never starting a load.
     */
    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void setOnAdEventListener(zzw onAdEventListener) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setAdUnitId(String adUnitId) {
    }

    @Override
    public boolean loadAd(zzl adLoader) {
        rk0.d(
                "This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services "
                        + "to be installed, but Google Play services is either missing or out of date.");
        // loadAd does not call the listener itself; the posted notifier looks up adListener only
        // when it runs.
        kk0.b.post(new FailedToLoadNotifier(this));
        // False whatever the argument, and adLoader is never read.
        return false;
    }

    @Override
    public void setRewardedAdCallback(RewardedAdCallback rewardedAdCallback) {
    }

    @Override
    public void setOnPaidEventListener(PaidEventListener onPaidEventListener) {
    }

    @Override
    public void setAdSize(zzq adSize) {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void setVideoOptions(ns videoOptions) {
    }

    @Override
    public void setAdMetadataListener(AdMetadataListener listener) {
    }

    @Override
    public void setCorrelator(zzff correlator) {
    }

    @Override
    public void setUserId(String userId) {
    }

    @Override
    public Bundle getAdExtras() {
        // A new empty Bundle on each call, so callers never get null here, unlike the other
        // getters.
        return new Bundle();
    }

    /**
     * Static accessor that lets FailedToLoadNotifier, a separate class in this package, read the
     * private adListener.
     */
    static AdListener getAdListener(LightweightAdManager manager) {
        return manager.adListener;
    }

    /**
     * Unlike loadAd, this method and loadAdWithCallback neither send the message nor notify any
     * listener.
     */
    @Override
    public void loadAdWithToken(zd0 ad, String token) {
    }

    @Override
    public void setImmersiveMode(boolean immersiveModeEnabled) {
    }

    /**
     * Returns null rather than any size passed to setAdSize, which is discarded.
     */
    @Override
    public zzq getAdSize() {
        return null;
    }

    @Override
    public AdListener getAdapterInfo() {
        return null;
    }

    @Override
    public void setAppEventListener(AppEventListener appEventListener) {
    }

    @Override
    public AppEventListener getAppEventListener() {
        return null;
    }

    @Override
    public void pauseAd() {
    }

    @Override
    public void setAdLoadCallback(AdLoadCallback adLoadCallback) {
    }

    @Override
    public void setMuted(boolean isMuted) {
    }

    @Override
    public VideoController getVideoController() {
        return null;
    }

    @Override
    public void loadAdWithCallback(zzl adRequestParcel, AdCallback adCallback) {
    }

    @Override
    public VideoEventListener getVideoEventListener() {
        return null;
    }

    @Override
    public void setAdListener(AdListener adListener) {
        // Overwrites any earlier listener; null is stored too, which turns off the failure notice.
        this.adListener = adListener;
    }

    @Override
    public d7.ObjectWrapper getWrappedContext() {
        return null;
    }

    @Override
    public void setContextWrapper(d7.ObjectWrapper wrapper) {
    }

    @Override
    public String getMediationAdapterClassName() {
        return null;
    }

    @Override
    public void setRequestConfiguration(wd0 requestConfigurationParcel) {
    }

    @Override
    public String getAdUnitId() {
        return null;
    }

    @Override
    public String getResponseString() {
        return null;
    }

    @Override
    public void setAdRequestOptions(ez adRequestOptions) {
    }

    @Override
    public void setDebugOptions(zzdo debugOptions) {
    }

    @Override
    public void setFullScreenCallback(FullScreenCallback fullScreenCallback) {
    }

    @Override
    public void setOnNativeAdListener(bg0 nativeAdListener) {
    }

    /**
     * Always false, since no ad is ever loaded here.
     */
    @Override
    public boolean isReady() {
        return false;
    }
}
