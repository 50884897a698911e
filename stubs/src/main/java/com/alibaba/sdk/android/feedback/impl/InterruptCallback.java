package com.alibaba.sdk.android.feedback.impl;

/** Stand-in for the Alibaba Cloud feedback SDK's permission-interrupt callback (the SDK is not served here). */
public interface InterruptCallback {
    void goOnRequest();

    void stopRequest();
}
