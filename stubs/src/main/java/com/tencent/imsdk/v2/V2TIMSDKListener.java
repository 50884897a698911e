// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): connection and account events. The
// in-process service connects at once (onConnecting, onConnectSuccess); it has no other device to
// be kicked off by and checks no signature expiry, so the other events do not occur here.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }

    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }

    public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
    }
}
