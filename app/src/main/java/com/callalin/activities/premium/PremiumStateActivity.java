/*
 * Shows one centred line of text with the user's premium state, fetched once when the view is
 * built. On success the returned info is saved locally through ActivityUtils before the text is
 * set. The text is either the expiry time, formatted with the app's date pattern, or the
 * not-premium message. On failure the line shows the failure message instead.
 */
package com.callalin.activities.premium;

import android.view.Gravity;
import android.widget.TextView;

import com.callalin.activities.base.BaseActivity;
import com.callalin.entity.request.ApiRequest;
import com.callalin.entity.response.ApiResponse;
import com.callalin.entity.response.PremiumUserInfoResp;
import com.sneakergif.whisper2.R;

import api.ApiClient;
import app.support.ActivityUtils;
import app.support.AppUtils;
import callback.ApiCallback;

/** Shows the premium state that the backend reports for the user: premium until when, or not premium. */
public class PremiumStateActivity extends BaseActivity {
    private TextView state;

    @Override
    protected void initView() {
        setTitle(R.string.premium_state);
        state = new TextView(this);
        state.setGravity(Gravity.CENTER);
        state.setTextSize(20);
        setContentView(state);
        // The request is signed through AppUtils before it is queued; the label is created first,
        // so both callbacks have a view to write to.
        ApiClient.getInstance().queryPremiumUserInfo(AppUtils.signApiRequest(this, new ApiRequest()))
                .enqueue(new ApiCallback<ApiResponse<PremiumUserInfoResp>>() {
                    @Override
                    protected void onSuccess(ApiResponse<PremiumUserInfoResp> response) {
                        PremiumUserInfoResp info = response.getData();
                        ActivityUtils.saveUserInfo(PremiumStateActivity.this, info);
                        state.setText(info.isPremium()
                                ? getString(R.string.premium_until, AppUtils.formatTime(info.getPremiumExpireTime(), AppUtils.datePattern))
                                : getString(R.string.not_premium));
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        state.setText(msg);
                    }
                });
    }
}
