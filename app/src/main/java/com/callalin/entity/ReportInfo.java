/*
 * Holds one read-only string, reportContent, which stays null until it is filled.
 */
package com.callalin.entity;

public class ReportInfo {
    private String reportContent;

    public String getReportContent() {
        return reportContent;
    }
}
