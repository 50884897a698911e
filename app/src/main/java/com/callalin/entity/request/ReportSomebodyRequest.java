/*
 * Adds a ReportInfo object and the reportee's uid as a string; neither one takes part in
 * generateSign's hash.
 */
package com.callalin.entity.request;

import com.callalin.entity.ReportInfo;

public class ReportSomebodyRequest extends ApiRequest {
    private ReportInfo reportInfo;
    private String reporteeUid;

    public void setReportInfo(ReportInfo reportInfo) {
        this.reportInfo = reportInfo;
    }

    public void setReporteeUid(String reporteeUid) {
        this.reporteeUid = reporteeUid;
    }
}
