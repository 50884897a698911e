/*
 * Inert SytaRex: both availability checks return false, and init, setCallback, setupAuthUi and
 * requestToken ignore their arguments, so no callback ever fires.
 */
package sytarex;

import android.app.Activity;
import android.content.Context;

public class NoOpLoginHelper implements SytaRex {
    @Override
    public boolean isEnvAvailable(Context context) {
        return false;
    }

    @Override
    public void init(boolean isRegister, String authSdkInfo, Context context) {
    }

    @Override
    public void setCallback(SytaRexCallback callback) {

    }

    @Override
    public boolean isSupported(Context context) {
        return false;
    }

    @Override
    public void setupAuthUi(Activity activity) {

    }

    @Override
    public void requestToken(Context context, int timeout) {

    }
}
