package com.callalin.activities.login;

import com.callalin.activities.base.BaseActivity;
import com.sneakergif.whisper2.R;

/**
 * The other sign-in that the one-tap page switches to (request code 101); the extra
 * "IS_REGISTER" tells sign-up from sign-in. Plainest form: it shows which one and returns no
 * result.
 */
public class SignInAndRegisterActivity extends BaseActivity {
    private boolean isRegister;

    @Override
    protected void initData() {
        // Without the extra the screen is sign-in.
        isRegister = getIntent().getBooleanExtra("IS_REGISTER", false);
    }

    @Override
    protected void initView() {
        setTitle(isRegister ? R.string.one_register : R.string.one_login);
    }
}
