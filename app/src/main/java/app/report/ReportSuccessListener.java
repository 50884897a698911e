/*
 * Callback ReportHelper runs after the server accepts a submitted report.
 */
package app.report;

public interface ReportSuccessListener{
    public void onSuccess();
}
