/*
 * Handles the server reply for a room's first bottle message: it decrypts the text, prefixes the
 * message id with the room id and passes the bottle to the message helper for that room. Failures
 * are printed and reported, and request errors are only logged.
 */
package app.message;

import com.callalin.entity.response.ApiResponse;
import com.callalin.entity.response.BottleInfo;
import com.tencent.bugly.crashreport.CrashReport;

import app.support.AesCipher;
import app.support.AppUtils;
import callback.ApiCallback;

class FetchCallback extends ApiCallback<ApiResponse<BottleInfo>> {

    final String roomId;

    FetchCallback(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected void onSuccess(ApiResponse<BottleInfo> response) {
        BottleInfo bottleInfo = response.getData();
        // A response with no data is ignored.
        if (null != bottleInfo) {
            try {
                bottleInfo.setChatMsg(AesCipher.decryptString("", bottleInfo.getChatMsg()));
                // Prefixing makes ids from different rooms distinct. Example: room "r1" and id
                // "42" give "r142".
                bottleInfo.setMessageId(roomId + bottleInfo.getMessageId());
                TencentMessageHelper.getInstance().sendBottleMessage(bottleInfo, roomId);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    protected void onError(int code, String msg) {
        AppUtils.logDebug("BottleMessageHelper", "get error =" + msg);
    }
}
