// Stand-in for the carrier one-tap login SDK (com.mobile.auth.gatewayauth), a sign-in service that
// cannot be had here: one-tap login is never available. The environment check and every token
// request fail through the token listener, with a TokenRet whose code is "-1", so the app falls
// back to its other sign-in. No authorization page opens. Callbacks run on the calling thread.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    private static final String CODE_UNAVAILABLE = "-1";
    private static final String MSG_UNAVAILABLE = "One-tap login is not available on this device";
    private static PhoneNumberAuthHelper instance;

    private final Reporter reporter = new Reporter();
    private TokenResultListener listener;

    /** The logger switch; the stand-in writes no log. */
    public static class Reporter {
        boolean loggerEnabled;

        public void setLoggerEnable(boolean enable) {
            loggerEnabled = enable;
        }
    }

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    /** The app's SDK key; there is no carrier gateway here to check it against. */
    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public boolean checkEnvAvailable() {
        reportUnavailable();
        return false;
    }

    public void getLoginToken(Context context, int timeout) {
        reportUnavailable();
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    /** No authorization page is ever open here. */
    public void quitLoginPage() {
    }

    private void reportUnavailable() {
        TokenResultListener current = listener;
        if (current == null) return;
        try {
            current.onTokenFailed(new JSONObject().put("code", CODE_UNAVAILABLE).put("msg", MSG_UNAVAILABLE).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
