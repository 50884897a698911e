package com.callalin.activities.moments;

import com.callalin.activities.base.BaseActivity;

/**
 * Hosts UserMomentsFragment with no arguments: the signed-in user's own moments.
 */
public class MyMomentsActivity extends BaseActivity {

    @Override
    protected void initView() {
        // A recreated activity keeps its restored fragment, so a new one is added only to an empty
        // container.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserMomentsFragment()).commitNow();
        }
    }
}
