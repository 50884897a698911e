package upload;

/** The result of a MessageUploader censor upload. */
public interface UploadCallback {
    /** The content could not be read or is empty. */
    void onPrepareFailed(int code, String desc);

    /** The server refused it, or could not be reached. */
    void onError(int code, String desc);

    /**
     * The server accepted the content, and it may be sent.
     */
    void onSuccess();
}
