/*
 * Builds the launch screen in code: a vertical, centred column with the theme's start-page image
 * above the app name in large type. ThemeHelper chooses the image for the current day or night
 * theme.
 */
package com.callalin.activities.sneaker;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.activities.base.BaseActivity;
import com.sneakergif.whisper2.R;

import app.support.ThemeHelper;

/**
 * The launcher: the start page of the current theme (day or night) and the app's name.
 */
public class SplashActivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content is set after super.onCreate returns, so this layout replaces any content
        // view set earlier.
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(this);
        image.setImageResource(ThemeHelper.getStartPageRes(this));
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        name.setTextSize(24);
        name.setGravity(Gravity.CENTER);
        layout.addView(image);
        layout.addView(name);
        setContentView(layout);
    }
}
