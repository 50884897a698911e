/*
 * A two-step sign-in screen. SendCodePresenter sends and checks the code and answers through the
 * SendCodeView methods here. Only after onCodeChecked does the screen call the login-or-register
 * API, using the account and code as they read in the fields at that moment. On success the user
 * is saved in UserSession and RESULT_OK goes back to the opener. Any failure text is shown in the
 * message line.
 */
package com.callalin.activities.login;

import android.widget.EditText;
import android.widget.TextView;

import com.callalin.activities.base.BaseActivity;
import com.callalin.entity.request.UserCheckCodeRequest;
import com.callalin.entity.response.ApiResponse;
import com.callalin.entity.response.UserInfo;
import com.sneakergif.whisper2.R;

import api.ApiClient;
import app.support.AppUtils;
import app.support.UserSession;
import auth.SendCodePresenter;
import auth.SendCodeView;
import callback.ApiCallback;

/**
 * Sign-in by a code sent by SMS, shown as a dialog: send the code to the account, check it, then
 * log in (a new account is registered) and keep the session in UserSession.
 */
public class LoginDialog extends BaseActivity implements SendCodeView {
    private EditText account;
    private EditText code;
    private TextView message;
    private SendCodePresenter presenter;

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_login);
        account = findViewById(R.id.login_account);
        code = findViewById(R.id.login_code);
        message = findViewById(R.id.login_message);
        // The activity is given both as the context and as the view the presenter reports to.
        presenter = new SendCodePresenter(this, this);
        findViewById(R.id.login_send).setOnClickListener(v -> presenter.sendCode(account()));
        // Both fields are read, trimmed, at the moment of the tap.
        findViewById(R.id.login_sign_in).setOnClickListener(v -> presenter.checkCode(account(), code.getText().toString().trim()));
    }

    private String account() {
        return account.getText().toString().trim();
    }

    @Override
    public void onCodeSent() {
        message.setText(R.string.code_sent);
    }

    @Override
    public void onCodeChecked() {
        // The fields are read again here, when the check answers, so any edit made since the tap
        // goes into the login request.
        UserCheckCodeRequest request = new UserCheckCodeRequest();
        request.setAccount(account());
        request.setCheckCode(code.getText().toString().trim());
        AppUtils.signRequest(this, request);
        ApiClient.getInstance().loginOrRegister(request).enqueue(new ApiCallback<ApiResponse<UserInfo>>() {
            @Override
            protected void onSuccess(ApiResponse<UserInfo> response) {
                UserSession.saveUser(LoginDialog.this, response.getData());
                // The opener sees RESULT_OK only on this path. A screen closed any other way
                // returns the default, RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onFailure(int code, String msg) {
                // Only the message is shown. Inside this method, code is the error code, which
                // shadows the code field.
                showError(msg);
            }
        });
    }

    @Override
    public void showError(String msg) {
        message.setText(msg);
    }
}
