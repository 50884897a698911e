package com.callalin.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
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
        ratingBar.setStepSize(1);
        ratingBar.setRating(5);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.rate_title)
                .setView(ratingBar)
                .setPositiveButton(R.string.rate_now, (d, w) -> rate(ratingBar.getRating()))
                .setNeutralButton(R.string.do_not_show, (d, w) -> ConfigManager.getInstance().putBoolean("do_not_show", true))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private void rate(float stars) {
        ConfigManager.getInstance().putBoolean("if_rated", true);
        AnalyticsUtil.trackEvent("rate_" + (int) stars, requireContext());
        AppUtils.openMarket(requireContext(), requireContext().getPackageName(), null);
    }
}
