package com.callalin.activities.lock;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.callalin.activities.base.BaseActivity;
import com.callalin.lock.app.AppLockManager;
import com.sneakergif.whisper2.R;

/**
 * The lock screen for the pattern: the pattern is entered as the numbers of its nodes (1 to 9, row
 * by row) and the screen closes when it is the stored one. With "is_going_home", back leaves the
 * app instead of showing what is under the lock.
 */
public class AppPatternLockActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_app_pattern_lock);
        EditText input = findViewById(R.id.pattern_input);
        TextView message = findViewById(R.id.pattern_message);
        Button unlock = findViewById(R.id.unlock_button);
        unlock.setOnClickListener(v -> {
            // The text is compared as typed, without trimming.
            if (AppLockManager.getInstance().isPatternCorrect(input.getText().toString())) {
                finish();
            } else {
                // A wrong pattern clears the field so the next try starts empty.
                input.setText("");
                message.setText(R.string.lock_pattern_wrong);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sending the task back keeps the lock screen on top instead of closing it.
        if (getIntent().getBooleanExtra("is_going_home", false)) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }
}
