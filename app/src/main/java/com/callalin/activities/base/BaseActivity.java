package com.callalin.activities.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.support.ActivityStack;

/**
 * The base of the app's screens: each is on ActivityStack while it lives, so that a restart or
 * exit can close them all. A screen reads its extras in initData, builds its views in initView
 * (in that order, from onCreate) and lets go of what it holds in recycleData (from onDestroy).
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initData and initView, so subclasses can use mActivity in both.
        mActivity = this;
        // Pushed before the subclass hooks run, so the screen is already on the stack if they
        // start another.
        ActivityStack.push(this);
        initData();
        initView();
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void recycleData() {
    }

    @Override
    protected void onDestroy() {
        // Subclasses release their data while the screen is still on ActivityStack, before
        // super.onDestroy.
        recycleData();
        ActivityStack.remove(this);
        super.onDestroy();
    }
}
