/*
 * Sends message content to the server's censor. uploadImage reads the whole image file and sends
 * it Base64-encoded, and uploadText sends the text as it is; both sign the request first. An empty
 * path or text goes to onPrepareFailed with code -1, and no request is made. Otherwise the shared
 * Result turns the server's answer into onSuccess or onError.
 */
package upload;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.callalin.application.SneakerApplication;
import com.callalin.entity.request.ImageCensorRequest;
import com.callalin.entity.request.WordCensorRequest;
import com.callalin.entity.response.ApiResponse;

import java.io.RandomAccessFile;

import api.ApiClient;
import app.support.AppUtils;
import callback.ApiCallback;

/**
 * Hands a message's text or image to the server's censor before the IM send; the callback hears
 * whether it may go out.
 */
public class MessageUploader {
    /** Throws when the image file cannot be read. */
    public static void uploadImage(Uri uri, UploadCallback callback) throws Exception {
        // An unresolvable uri reaches onPrepareFailed, but an unreadable file at a resolved path
        // throws from the read below instead.
        String path = AppUtils.getPathFromUri(SneakerApplication.getContext(), uri);
        if (TextUtils.isEmpty(path)) {
            callback.onPrepareFailed(-1, "no image at " + uri);
            return;
        }
        byte[] bytes;
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // The whole file is read into one array before encoding; readFully throws if the file
            // ends before the array is full.
            bytes = new byte[(int) file.length()];
            file.readFully(bytes);
        }
        ImageCensorRequest request = new ImageCensorRequest();
        // NO_WRAP keeps the Base64 text on a single line, without the line breaks every 76
        // characters that the default flags add.
        request.setImage(Base64.encodeToString(bytes, Base64.NO_WRAP));
        AppUtils.signRequest(SneakerApplication.getContext(), request);
        ApiClient.getInstance().censorImage(request).enqueue(new Result(callback));
    }

    public static void uploadText(String text, UploadCallback callback) {
        // Both null and "" count as empty here, so neither reaches the server.
        if (TextUtils.isEmpty(text)) {
            callback.onPrepareFailed(-1, "empty text");
            return;
        }
        WordCensorRequest request = new WordCensorRequest();
        request.setWord(text);
        AppUtils.signRequest(SneakerApplication.getContext(), request);
        ApiClient.getInstance().censorWord(request).enqueue(new Result(callback));
    }

    /**
     * One adapter serves both requests. Whatever ApiCallback treats as success becomes onSuccess,
     * without the response's data being read, and its errors pass their code and message through
     * unchanged.
     */
    private static class Result extends ApiCallback<ApiResponse> {
        private final UploadCallback callback;

        Result(UploadCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onSuccess(ApiResponse response) {
            callback.onSuccess();
        }

        @Override
        protected void onError(int code, String msg) {
            callback.onError(code, msg);
        }
    }
}
