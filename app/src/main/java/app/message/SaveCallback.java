/*
 * Logs the result of a bottle upload under the BottleMessageHelper tag; both success and failure
 * only write one debug line.
 */
package app.message;

import com.callalin.entity.response.ApiResponse;

import app.support.AppUtils;
import callback.ApiCallback;

class SaveCallback extends ApiCallback<ApiResponse> {

    @Override
    protected void onSuccess(ApiResponse basicResponse) {
        AppUtils.logDebug("BottleMessageHelper", "save success");
    }

    @Override
    protected void onError(int code, String msg) {
        AppUtils.logDebug("BottleMessageHelper", "save error =" + msg);
    }
}
