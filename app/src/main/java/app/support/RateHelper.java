/*
 * Decides when to show the five-star rating dialog. fetchConfig calls scheduleLaunchCount, which
 * adds one to launch_times in the background. maybeShowRateDialog shows the dialog only if it has
 * not been shown in this process, the user has neither rated nor opted out, and the stored count
 * equals the package's version code. rateDialogShown lives only in memory, so it resets when the
 * process restarts.
 */
package app.support;

import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.callalin.widget.dialog.FiveStarRateDialog;

public class RateHelper {
    public static boolean rateDialogShown;

    public static void maybeShowRateDialog(FragmentActivity c) {
        if (rateDialogShown) {
            return;
        }

        boolean bRated = ConfigManager.getInstance().getBoolean("if_rated", false);
        boolean bNoShow = ConfigManager.getInstance().getBoolean("do_not_show", false);
        if (bRated || bNoShow) {
            return;
        }

        int nLaunchTimes = ConfigManager.getInstance().getInt("launch_times", 0);
        int nCurrentVersion = GooglePlayUtils.getVersionCode("com.sneakergif.whisper2");
        // This is an equality test, so the dialog shows only on the launch where the counter
        // equals that value, for example when both are 12.
        if (nLaunchTimes == nCurrentVersion) {
            AnalyticsUtil.trackEvent("show_rate", c);
            showRateDialog(c);
        }
    }

    private static void incrementLaunchTimes() {
        // Starts from 0 when the key is absent and stores the incremented value.
        int nLaunchTimes = ConfigManager.getInstance().getInt("launch_times", 0);
        ConfigManager.getInstance().putInt("launch_times", nLaunchTimes + 1);
    }

    public static void scheduleLaunchCount(Context context) {
        // Runs on AsyncTask's executor, off the calling thread; the context argument is not passed
        // on.
        AsyncTask.execute(() -> {
            incrementLaunchTimes();
        });
    }

    public static void showRateDialog(FragmentActivity c) {
        // Set before showing, so later maybeShowRateDialog calls in the same process return early.
        rateDialogShown = true;
        FiveStarRateDialog dlg = new FiveStarRateDialog();
        dlg.show(c.getSupportFragmentManager(), "FiveStarRateDialog");
    }
}
