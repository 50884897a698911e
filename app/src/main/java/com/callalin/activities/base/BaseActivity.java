package com.callalin.activities.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.support.ActivityStack;

/**
 * The app's screens: each is on ActivityStack while it lives, so that a restart or exit can close
 * them all.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.remove(this);
        super.onDestroy();
    }
}
