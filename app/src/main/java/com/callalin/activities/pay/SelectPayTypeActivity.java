/*
 * Builds a vertical column of buttons, one per pay type, from two string arrays read index by
 * index; tapping a button returns its key to the caller and closes the screen. The keys array sets
 * the count, so the names array needs at least as many entries.
 */
package com.callalin.activities.pay;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.callalin.activities.base.BaseActivity;
import com.sneakergif.whisper2.R;

/** Lets the user choose a pay type and returns it under "pay_type_key". */
public class SelectPayTypeActivity extends BaseActivity {

    @Override
    protected void initView() {
        setTitle(R.string.select_pay_type);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] keys = getResources().getStringArray(R.array.pay_type_keys);
        String[] names = getResources().getStringArray(R.array.pay_type_names);
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            Button button = new Button(this);
            button.setText(names[i]);
            button.setTag(key);
            button.setOnClickListener(v -> {
                // The lambda captures this iteration's key, so each button returns its own.
                setResult(RESULT_OK, new Intent().putExtra("pay_type_key", key));
                finish();
            });
            layout.addView(button);
        }
        setContentView(layout);
    }
}
