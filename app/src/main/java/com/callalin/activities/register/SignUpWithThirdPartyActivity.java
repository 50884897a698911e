package com.callalin.activities.register;

import com.callalin.activities.base.BaseActivity;
import com.sneakergif.whisper2.R;

/**
 * The sign-up that the one-tap page switches to in register mode (request code 1002). Plainest
 * form: it shows its title and returns no result.
 */
public class SignUpWithThirdPartyActivity extends BaseActivity {
    @Override
    protected void initView() {
        // Only the title is set. There is no content view and no result is given back.
        setTitle(R.string.one_register);
    }
}
