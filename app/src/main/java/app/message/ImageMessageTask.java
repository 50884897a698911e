/*
 * Bridges an image upload to the IM send. MessageUploader reports to this callback, and only a
 * successful upload sends the prebuilt image message to the peer, handing the result to
 * ImageSendCallback. Both failure callbacks mark the locally recorded message with sent state -2
 * and show the description as a toast.
 */
package app.message;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import app.support.AppUtils;

import upload.UploadCallback;

class ImageMessageTask implements UploadCallback {
    final TencentImHelper helper;
    final String peerId;
    final V2TIMMessage message;
    /**
     * Local id that TencentImHelper.sendImage stored the message under; every status update is
     * keyed by it rather than by the IM server's id.
     */
    final String messageId;
    ImageMessageTask(TencentImHelper helper,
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
        AppUtils.showToast(helper.context, desc);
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
                        new ImageSendCallback(this)
                );
    }
}
