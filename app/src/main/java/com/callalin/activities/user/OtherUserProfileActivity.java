/*
 * Shows another user's nickname, motto and post count, with that user's moments list embedded
 * below. The user id comes from the intent. Without an id the activity finishes, and view setup
 * stops after inflating the layout, so no fragment is added and no request is sent. Otherwise a
 * moments fragment keyed by the id is added once, and a signed profile request fills both labels
 * when it answers.
 */
package com.callalin.activities.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.callalin.activities.base.BaseActivity;
import com.callalin.activities.moments.MomentsVm;
import com.callalin.activities.moments.UserMomentsFragment;
import com.callalin.entity.request.ViewProfileRequest;
import com.callalin.entity.response.ApiResponse;
import com.callalin.entity.response.UserProfileInfo;
import com.sneakergif.whisper2.R;

import api.ApiClient;
import app.support.AppUtils;
import callback.ApiCallback;

/**
 * Another user's profile (extra "user_id") from the backend, with their moments below it.
 */
public class OtherUserProfileActivity extends BaseActivity {
    private String userId;
    private TextView tvNickname;
    private TextView tvInfo;

    @Override
    protected void initData() {
        userId = getIntent().getStringExtra("user_id");
        if (TextUtils.isEmpty(userId)) {
            // finish only marks the activity to close, so initView guards the same empty id on its
            // own.
            finish();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_other_user_profile);
        tvNickname = findViewById(R.id.tv_profile_nickname);
        tvInfo = findViewById(R.id.tv_profile_info);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // A fragment already in the container, as after recreation, is kept rather than added a
        // second time.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_profile_moments) == null) {
            Bundle arguments = new Bundle();
            arguments.putString(MomentsVm.KEY_USER_ID, userId);
            UserMomentsFragment fragment = new UserMomentsFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_profile_moments, fragment).commit();
        }
        ViewProfileRequest request = new ViewProfileRequest();
        request.setViewUid(userId);
        ApiClient.getInstance().viewProfile(AppUtils.signRequest(this, request)).enqueue(new ApiCallback<ApiResponse<UserProfileInfo>>() {
            @Override
            protected void onSuccess(ApiResponse<UserProfileInfo> response) {
                UserProfileInfo profile = response.getData();
                tvNickname.setText(profile.getNickName());
                // A null motto is shown as an empty string; for example, a null motto with 3 posts
                // fills profile_info with "" and 3.
                tvInfo.setText(getString(R.string.profile_info, profile.getMotto() == null ? "" : profile.getMotto(), profile.getPostCount()));
            }

            @Override
            protected void onError(int code, String msg) {
                // The toast is shown only while the activity is alive, because the reply can
                // arrive after it has closed.
                if (AppUtils.isActivityAlive(mActivity)) {
                    AppUtils.showToast(mActivity, msg);
                }
            }
        });
    }
}
