package com.callalin.activities.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;

import com.sneakergif.whisper.databinding.ActivityBuyPremium2Binding;
import com.sneakergif.whisper2.R;

/**
 * A screen whose views come through the binding of its layout, with a loading indicator over its
 * content.
 */
public class BaseVmActivity extends BaseActivity {
    private ProgressBar loading;

    /** Makes the layout the activity's content and returns its binding (written by hand here). */
    protected Object bindContentView(Activity activity, @LayoutRes int layoutId) {
        // Inflated with no parent; setContentView then places the root as the activity's content.
        View root = LayoutInflater.from(activity).inflate(layoutId, null);
        activity.setContentView(root);
        // Only this layout has a binding here. Any other id throws, so a new screen must add its
        // own branch.
        if (layoutId == R.layout.activity_buy_premium2) {
            return new ActivityBuyPremium2Binding(root);
        }
        throw new IllegalArgumentException("no binding for layout " + layoutId);
    }

    protected void showLoading(boolean show) {
        if (loading == null) {
            loading = new ProgressBar(this);
            // Added once, centred over the existing content, on the first call. Later calls only
            // change its visibility.
            addContentView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
