/*
 * Upload callback for text that needs censoring. TencentImHelper.sendText records the message
 * locally and uploads the text, and this task sends the already created text message only when the
 * upload succeeds, passing the result to TextSendCallback. Both failure callbacks mark the local
 * row with sent state -2.
 */
package app.message;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import app.support.AppUtils;

import upload.UploadCallback;

class TextMessageTask implements UploadCallback {
    final TencentImHelper helper;
    final String peerId;
    final V2TIMMessage message;
    final String messageId;
    TextMessageTask(TencentImHelper helper,
                    final String to,
                    final V2TIMMessage message,
                    final String id) {
        this.helper = helper;
        this.peerId = to;
        this.message = message;
        this.messageId = id;
    }

    @Override
    public void onPrepareFailed(int code, String desc) {
        helper.updateMessageStatusDelayed(messageId, -2);
        AppUtils.showToast(helper.context, desc);
    }

    @Override
    public void onError(int code, String desc) {
        helper.updateMessageStatusDelayed(messageId, -2);
    }

    @Override
    public void onSuccess() {
        String finalTo = AppUtils.parseChannelSuffix(peerId);
        V2TIMManager.getMessageManager()
                .sendMessage(
                        message,
                        finalTo,
                        null,
                        0,
                        false,
                        helper.createOfflinePushInfo(),
                        new TextSendCallback(this)
                );
    }
}
