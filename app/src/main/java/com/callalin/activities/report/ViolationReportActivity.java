package com.callalin.activities.report;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.callalin.activities.base.BaseActivity;
import com.sneakergif.whisper2.R;

import app.report.ReportHelper;

/**
 * Reports a user (extra "REPORT_USER_ID") with the screenshot of the screen they were seen on
 * (extra "SCREENSHOT_PATH"): the button lists the backend's reasons, and a submitted reason closes
 * the screen with RESULT_OK.
 */
public class ViolationReportActivity extends BaseActivity {
    private String screenshotPath;
    private String reporteeUid;

    @Override
    protected void initData() {
        // Either extra may be absent. A null path only leaves the image empty.
        screenshotPath = getIntent().getStringExtra("SCREENSHOT_PATH");
        reporteeUid = getIntent().getStringExtra("REPORT_USER_ID");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_violation_report);
        ImageView ivScreenshot = findViewById(R.id.iv_report_screenshot);
        // A screenshot that could not be written leaves the image empty; the report still goes.
        if (screenshotPath != null) {
            // decodeFile gives null for a file it cannot read, which also leaves the image empty.
            ivScreenshot.setImageBitmap(BitmapFactory.decodeFile(screenshotPath));
        }
        // A tap alone changes nothing for the caller. RESULT_OK and closing happen only in the
        // callback given to fetchReports.
        findViewById(R.id.btn_report_reason).setOnClickListener(v ->
                ReportHelper.fetchReports(this, reporteeUid, () -> {
                    setResult(RESULT_OK);
                    finish();
                }));
    }
}
