/*
 * Receives the IM SDK's result for a text sent by TextMessageTask. On success the local message id
 * is replaced with the server id and state 0; on failure the row gets sent state -2. Each case
 * logs and records a text-specific analytics event.
 */
package app.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import app.support.AnalyticsUtil;
import app.support.AppUtils;

class TextSendCallback implements V2TIMSendCallback<V2TIMMessage> {
    final TextMessageTask task;

    TextSendCallback(TextMessageTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int i) {
    }

    @Override
    public void onSuccess(V2TIMMessage v2TIMMessage) {
        AppUtils.logDebug("TencentImHelper", " send text success ");
        AppUtils.logDebug("TencentImHelper", " send text messageId = " + v2TIMMessage.getMsgID());
        // Keyed by the local id held in TextMessageTask, the only link back to the stored row.
        task.helper.saveMessageIdDelayed(task.messageId, v2TIMMessage.getMsgID());
        AnalyticsUtil.trackEvent("send_msg_success", task.helper.context);
    }

    @Override
    public void onError(int i, String s) {
        AppUtils.logDebug("TencentImHelper", " send text error code " + i);
        task.helper.updateMessageStatusDelayed(task.messageId, -2);
        AnalyticsUtil.trackEvent("send_msg_fail", task.helper.context);
    }
}
