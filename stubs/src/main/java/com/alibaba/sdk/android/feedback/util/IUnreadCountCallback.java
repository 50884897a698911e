package com.alibaba.sdk.android.feedback.util;

/** Stand-in for the Alibaba Cloud feedback SDK's unread-count callback (the SDK is not served here). */
public interface IUnreadCountCallback {
    void onSuccess(int count);

    void onError(int code, String message);
}
