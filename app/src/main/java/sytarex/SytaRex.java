/*
 * Contract for one-tap phone-number login: check environment and support, initialise with SDK
 * info, attach a callback, configure the auth page, then request a token with a timeout.
 */
package sytarex;

import android.app.Activity;
import android.content.Context;

public interface SytaRex {

    boolean isEnvAvailable(Context context);

    void init(boolean isRegister, String authSdkInfo, Context context);

    void setCallback(SytaRexCallback callback);

    boolean isSupported(Context context);

    void setupAuthUi(Activity activity);

    void requestToken(Context context, int timeout);
}
