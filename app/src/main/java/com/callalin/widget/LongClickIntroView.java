package com.callalin.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an intro tooltip over the window; a long press on it is handed to the target view the
 * tooltip points at, and the tooltip goes away.
 */
public class LongClickIntroView extends FrameLayout {
    private View targetView;

    public LongClickIntroView(Activity activity) {
        super(activity);
        setOnLongClickListener(v -> {
            // Removed first, so the tooltip goes away even with no target or a target that ignores
            // the press.
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            // Reports whether the target handled the long press.
            return targetView != null && targetView.performLongClick();
        });
    }

    public void setTargetView(View view) {
        targetView = view;
    }
}
