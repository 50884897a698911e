// Stand-in for the carrier one-tap login SDK (com.mobile.auth.gatewayauth): where results arrive,
// each as the JSON of a TokenRet.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
