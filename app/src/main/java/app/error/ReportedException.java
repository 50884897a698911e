package app.error;

/**
 * An exception that the app caught and reports to the crash reporter with its own text.
 */
public class ReportedException extends Exception {
    /**
     * The message is the app's own text; the cause keeps the original stack trace.
     */
    public ReportedException(String message, Throwable cause) {
        super(message, cause);
    }
}
