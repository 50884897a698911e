/*
 * Runs the report-a-user flow. reportActivity and reportFragment screenshot the window or fragment
 * view while FLAG_SECURE is briefly cleared, save the image on a background thread, and open
 * ViolationReportActivity with the file path. fetchReports loads report reasons and shows them in
 * a chooser dialog. submitReport sends the chosen reason and calls the optional listener on
 * success. Network results arrive on the main thread and are dropped once the activity is no
 * longer alive.
 */
package app.report;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import api.ApiClient;
import app.support.AppUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.callalin.activities.report.ViolationReportActivity;
import com.callalin.entity.ReportInfo;
import com.callalin.entity.request.ApiRequest;
import com.callalin.entity.request.ReportSomebodyRequest;
import com.callalin.entity.response.ApiResponse;
import com.sneakergif.whisper2.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ReportHelper {

    /**
     * Static, so one list is shared by the whole process; setReports replaces the list reference
     * rather than copying it.
     */
    private static List<ReportInfo> reports = new ArrayList<>();

    public static List<ReportInfo> getReports() {
        return reports;
    }

    public static void setReports(List<ReportInfo> reports) {
        ReportHelper.reports = reports;
    }

    public static void reportActivity(final Activity activity, final String reporteeUid, final int requestCode) {
        // The flag is cleared so the window can be captured, and set again once the bitmap exists;
        // saving and opening the report screen go on after this method returns.
        setSecureFlag(activity, false);
        startActivity(activity, AppUtils.getViewBitmap(captureActivityView(activity)), reporteeUid, requestCode);
        setSecureFlag(activity, true);
    }

    public static void reportFragment(final Fragment fragment, final String reporteeUid, final int requestCode) {
        if (fragment == null) {
            return;
        }
        setSecureFlag(fragment.getActivity(), false);
        Bitmap bitmap = AppUtils.getViewBitmap(captureFragmentView(fragment));
        // A fragment with no view, or one that yields no bitmap, restores the flag and opens no
        // report screen.
        if (bitmap == null) {
            setSecureFlag(fragment.getActivity(), true);
            return;
        }
        startActivity(fragment.getActivity(), bitmap, reporteeUid, requestCode);
        setSecureFlag(fragment.getActivity(), true);
    }


    /**
     * Requests the reasons with an otherwise empty signed ApiRequest; errors and unsuccessful
     * responses show nothing.
     */
    public static void fetchReports(final Activity activity, final String reporteeUid, ReportSuccessListener listener) {
        /**
         * Client sends an API request listReports
         * to fetch a list of reports
         */
        ApiClient.getInstance()
                .listReports(AppUtils.signApiRequest(activity, new ApiRequest()))
                .subscribeOn(ApiClient.ioScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<List<ReportInfo>>>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ApiResponse<List<ReportInfo>> response) {
                        // The response may arrive after the activity has finished, so liveness is
                        // checked before a dialog is shown.
                        if (!AppUtils.isActivityAlive(activity)) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            showReportChooser(activity, reporteeUid, response.getData(), listener);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Submits a report about the given user with the chosen reason.
     *
     * @param activity the Activity instance.
     */
    private static void submitReport(final Activity activity, final String reporteeUid, final ReportInfo reportInfo, ReportSuccessListener listener) {
        ReportSomebodyRequest request = new ReportSomebodyRequest();
        request.setReportInfo(reportInfo);
        request.setReporteeUid(reporteeUid);
        AppUtils.signRequest(activity, request);
        /**
         * Client sends an API request reportSomebody
         * to report somebody
         */
        ApiClient.getInstance().reportUser(request).subscribeOn(ApiClient.ioScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ApiResponse response) {
                if (!AppUtils.isActivityAlive(activity)) {
                    return;
                }
                // On success the listener runs first, if one was given, and then a toast confirms;
                // a failed response shows nothing.
                if (response.isSuccess()) {
                    if (listener != null) {
                        listener.onSuccess();
                    }

                    AppUtils.showToast(activity, activity.getString(R.string.report_success));
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    private static void showReportChooser(final Activity activity, final String reporteeUid, final List<ReportInfo> reports, ReportSuccessListener listener) {
        final int countReportContent = reports.size();
        String[] reportItems = new String[countReportContent];
        // Labels keep list order, so the clicked position which indexes straight back into the
        // same list; an empty list yields a dialog with no items.
        for (int i = 0; i < countReportContent; i++) {
            reportItems[i] = reports.get(i).getReportContent();
        }

        new AlertDialog.Builder(activity)
                .setItems(reportItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitReport(activity, reporteeUid, reports.get(which), listener);
                    }
                })
                .show();
    }

    /**
     * Clearing FLAG_SECURE lets the window contents be captured, and setting it blocks screenshots
     * again.
     */
    private static void setSecureFlag(final Activity activity, final boolean secure) {
        if (secure) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public static View captureActivityView(final Activity activity) {
        if (activity == null) {
            return null;
        }
        View activityContainer = activity.findViewById(android.R.id.content);
        if (activityContainer == null) {
            return null;
        }
        // The root view covers the whole window, not only the content area.
        View rootView = activityContainer.getRootView();
        if (rootView == null) {
            return null;
        }
        // Turning the drawing cache off and then on drops any cached image, so the capture
        // reflects the current contents.
        rootView.setDrawingCacheEnabled(false);
        rootView.setDrawingCacheEnabled(true);
        return rootView;
    }

    public static View captureFragmentView(final Fragment fragment) {
        if (fragment == null) {
            return null;
        }
        View view = fragment.getView();
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheEnabled(true);
        return view;
    }

    private static void startActivity(final Activity activity, final Bitmap bitmap, final String reporteeUid, final int requestCode) {
        // The file name embeds the current time in milliseconds.
        final String filePath = AppUtils.getCacheFilePath(activity, "report_" + System.currentTimeMillis() + ".jpg");
        final Handler handler = new Handler(Looper.getMainLooper());
        // The file is written off the main thread, and only after that is the report screen
        // opened, on the main looper.
        AsyncTask.execute(() -> {
            AppUtils.saveBitmapToFile(bitmap, filePath);
            handler.post(() -> openReportScreen(activity, filePath, reporteeUid, requestCode));
        });
    }

    private static void openReportScreen(final Activity activity, final String filePath, final String reporteeUid, final int requestCode) {
        // The activity may have finished while the file was being saved, so the screen opens only
        // if it is still alive; its result returns to the activity under requestCode.
        if (AppUtils.isActivityAlive(activity)) {
            Intent intent = new Intent(activity, ViolationReportActivity.class);
            intent.putExtra("SCREENSHOT_PATH", filePath);
            intent.putExtra("REPORT_USER_ID", reporteeUid);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
