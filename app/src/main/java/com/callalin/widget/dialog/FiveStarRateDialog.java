package com.callalin.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import com.sneakergif.whisper2.R;

import app.support.AnalyticsUtil;
import app.support.AppUtils;
import app.support.ConfigManager;

/**
 * Asks the user for five stars. Rating sends them to the app's market page and sets "if_rated";
 * "do not show" sets "do_not_show"; either keeps RateHelper from asking again.
 */
public class FiveStarRateDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RatingBar ratingBar = new RatingBar(requireContext());
        ratingBar.setNumStars(5);
        // Whole stars only, so the int cast in rate loses nothing.
        ratingBar.setStepSize(1);
        // Starts at five, so accepting without touching the bar sends rate_5.
        ratingBar.setRating(5);
        // Wrapped, so that the bar keeps its own width and shows its five stars
        FrameLayout frame = new FrameLayout(requireContext());
        frame.addView(ratingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.rate_title)
                .setView(frame)
                .setPositiveButton(R.string.rate_now, (d, w) -> rate(ratingBar.getRating()))
                .setNeutralButton(R.string.do_not_show, (d, w) -> ConfigManager.getInstance().putBoolean("do_not_show", true))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private void rate(float stars) {
        ConfigManager.getInstance().putBoolean("if_rated", true);
        AnalyticsUtil.trackEvent("rate_" + (int) stars, requireContext());
        // The rating is not checked: every choice ends at the market page.
        AppUtils.openMarket(requireContext(), requireContext().getPackageName(), null);
    }
}
