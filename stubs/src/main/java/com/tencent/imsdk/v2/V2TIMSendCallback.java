// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the result of a send, with the upload
// progress of a message that carries a file.
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
