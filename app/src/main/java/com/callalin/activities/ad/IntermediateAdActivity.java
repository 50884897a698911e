package com.callalin.activities.ad;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.callalin.activities.base.BaseActivity;
import com.sneakergif.whisper2.R;

/**
 * The interstitial shown when the app comes back after a long absence. The ad service is not
 * rebuilt here: the screen shows a placeholder and closes on a tap or after three seconds.
 */
public class IntermediateAdActivity extends BaseActivity {

    @Override
    protected void initView() {
        // Built in code, so the placeholder needs no layout resource.
        TextView placeholder = new TextView(this);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.DKGRAY);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setText(R.string.ad_placeholder);
        placeholder.setOnClickListener(v -> finish());
        setContentView(placeholder);
        // Closes three seconds after the view is built; a tap closes it sooner.
        placeholder.postDelayed(this::finish, 3000);
    }
}
