/*
 * Receives an unread-count result: an error code with a message, or the count.
 */
package feedback;

public interface UnreadCountCallback {

    void onError(int code, String message);

    void onSuccess(int count);

}
