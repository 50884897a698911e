/*
 * Handles the IM SDK's result for an image sent by ImageMessageTask, reading the helper and the
 * local message id through that task. Success swaps the local id for the server id, failure writes
 * sent state -2, and each outcome records an analytics event.
 */
package app.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import app.support.AnalyticsUtil;
import app.support.AppUtils;

class ImageSendCallback implements V2TIMSendCallback<V2TIMMessage>  {
    final ImageMessageTask task;

    ImageSendCallback(ImageMessageTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onSuccess(V2TIMMessage v2TIMMessage) {
        // Besides replacing the id, saveMessageIdDelayed sets the row's sent state to 0.
        task.helper.saveMessageIdDelayed(task.messageId, v2TIMMessage.getMsgID());
        AppUtils.logDebug("TencentImHelper", " send image success ");
        AppUtils.logDebug("TencentImHelper", " send image success messageId = " + v2TIMMessage.getMsgID());
        AnalyticsUtil.trackEvent("send_tencent_msg_success", task.helper.context);
    }

    @Override
    public void onError(int i, String s) {
        task.helper.updateMessageStatusDelayed(task.messageId, -2);
        AppUtils.logDebug("TencentImHelper", " send image error desc " + s);
        AnalyticsUtil.trackEvent("send_tencent_msg_fail", task.helper.context);
    }
}
