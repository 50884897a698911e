/*
 * Splash-ad provider for TTAdSdk. showSplash hands the activity and an InitCallback to
 * SplashAdSdkInitializer.init, and the callback's success and fail methods have empty bodies.
 */
package splashad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import ads.SplashAd;
import permission.SplashAdSdkInitializer;

public class TouTiaoSplashProvider implements SplashAd {

    private String adTag;
    private final int timeoutMs = 3500;

    public TouTiaoSplashProvider() {
        adTag = "TouTiaoSplashAd";
    }

    @Override
    public void showSplash(Activity activity, ViewGroup container, SplashAdListener adListener) {
        // Only the activity reaches the initializer. The container and listener arguments are not
        // passed on.
        SplashAdSdkInitializer.init(activity,
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail(int code, String message) {
                    }
                });
    }
}
