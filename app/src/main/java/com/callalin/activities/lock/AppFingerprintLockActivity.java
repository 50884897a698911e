package com.callalin.activities.lock;

import android.view.Gravity;
import android.widget.TextView;

import com.callalin.activities.base.BaseActivity;
import com.sneakergif.whisper2.R;

import app.lock.fingerprint.FingerprintDialogFragment;

/**
 * The lock screen for the fingerprint: it opens the fingerprint dialog (again on a tap, once the
 * dialog was cancelled) and closes when a finger matched. With "is_going_home", back leaves the
 * app instead of showing what is under the lock.
 */
public class AppFingerprintLockActivity extends BaseActivity {

    @Override
    protected void initView() {
        // The centered text is the tap target that opens the dialog again after it was cancelled.
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.lock_fingerprint_tap);
        text.setOnClickListener(v -> showFingerprintDialog());
        setContentView(text);
        showFingerprintDialog();
    }

    private void showFingerprintDialog() {
        // The tag check keeps repeated taps from stacking a second dialog over one that is still
        // shown.
        if (getFragmentManager().findFragmentByTag("fingerprint") == null) {
            new FingerprintDialogFragment()
                    .setTitle(getString(R.string.fingerprint_lock_title))
                    .setVerifiedListener(this::finish)
                    .show(getFragmentManager(), "fingerprint");
        }
    }

    @Override
    public void onBackPressed() {
        // Sending the task back keeps the lock screen on top, so returning to the app shows it
        // again.
        if (getIntent().getBooleanExtra("is_going_home", false)) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }
}
