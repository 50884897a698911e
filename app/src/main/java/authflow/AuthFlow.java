/*
 * Picks one fingerprint authentication strategy and forwards authentication requests to it.
 * selectStrategy builds the biometric, Samsung and Meizu wrappers in that order, handing each the
 * current listener. The first wrapper that is both supported and ready becomes currentStrategy,
 * and fallbackStrategy ends as the last supported wrapper that was checked. setListener and
 * setPreferCache only take effect if called before selectStrategy, because the wrappers receive
 * those values when they are constructed.
 */
package authflow;

import android.content.Context;

import app.fingerprint.BiometricFingerprint;
import app.fingerprint.FingerprintManagerWrapper;
import app.fingerprint.MeizuFingerprint;
import app.fingerprint.SamsungFingerprint;

//认证流程，按顺序选择可用的认证策略
public class AuthFlow {
    protected Context context;
    //当前策略
    protected FingerprintManagerWrapper currentStrategy;
    protected FingerprintManagerWrapper.AuthListener listener;
    //首选缓存
    protected boolean preferCache = false;
    //兜底策略，避免，特定情况，无法认证
    protected FingerprintManagerWrapper fallbackStrategy;

    public AuthFlow(Context context) {
        this.context = context;
    }

    /**
     * 主动取消
     */

    public void cancel() {
        if (currentStrategy != null) {
            currentStrategy.cancel();
        }
    }

    /**
     * 依次尝试三种认证策略，
     * 第一个受支持且就绪的作为当前策略
     */

    public void selectStrategy() {
        // Only the biometric wrapper is given preferCache; the Samsung and Meizu wrappers are
        // built without it.
        FingerprintManagerWrapper biometricStrategy = new BiometricFingerprint(context, listener, preferCache);
        if (biometricStrategy.isSupported()) {
            // A supported strategy is kept as fallback even when it is not ready, so isAvailable
            // can still report true.
            fallbackStrategy = biometricStrategy;
            if (biometricStrategy.isReady()) {
                currentStrategy = biometricStrategy;
                return;
            }
        }

        FingerprintManagerWrapper samsungStrategy = new SamsungFingerprint(context, listener);

        if (samsungStrategy.isSupported()) {
            //兜底策略
            fallbackStrategy = samsungStrategy;
            if (samsungStrategy.isReady()) {
                currentStrategy = samsungStrategy;
                return;
            }
        }


        FingerprintManagerWrapper meizuStrategy = new MeizuFingerprint(context, listener);

        if (meizuStrategy.isSupported()) {
            fallbackStrategy = meizuStrategy;
            if (meizuStrategy.isReady()) {
                currentStrategy = meizuStrategy;
            }
        }
    }

    public boolean isActive() {
        return currentStrategy != null && currentStrategy.isEnabled();
    }

    public boolean isAvailable() {
        // Returns true when no strategy is active but some strategy was supported. For example,
        // biometric hardware that is supported but has nothing enrolled makes isActive false and
        // this method true.
        return isActive() || (fallbackStrategy != null && fallbackStrategy.isSupported());
    }

    public void setListener(FingerprintManagerWrapper.AuthListener listener) {
        this.listener = listener;
    }

    public void setPreferCache(boolean preferCache) {
        this.preferCache = preferCache;
    }

    public void fetch(int action, FingerprintManagerWrapper.FingerprintCallback callback) {
        if (!isActive()) {
            // With no enabled strategy the request is dropped silently and the callback is never
            // invoked.
            return;
        }

        currentStrategy.authenticate(action, callback);
    }
}
