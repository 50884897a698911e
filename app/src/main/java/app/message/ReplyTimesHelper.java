/*
 * A lazily created singleton that reports a reply to the server and passes the remaining reply
 * count from the response to every registered listener. Listeners stay in the set until
 * removeListener is called, because the set holds strong references to them. Request errors are
 * ignored, and no listener is told about them.
 */
package app.message;

import java.util.HashSet;
import java.util.Set;

import api.ApiClient;
import app.support.AppUtils;
import callback.ApiCallback;

import com.callalin.application.SneakerApplication;
import com.callalin.entity.ReplyTimesInfo;
import com.callalin.entity.request.UpdateReplyTimesRequest;
import com.callalin.entity.response.ApiResponse;

public class ReplyTimesHelper {

    private static ReplyTimesHelper instance;
    /**
     * Because this is a set, registering the same listener twice still notifies it only once per
     * update.
     */
    private Set<ReplyTimesListener> listeners = new HashSet<>();

    /**
     * The method is synchronized, so two threads calling at once cannot each create their own
     * instance.
     */
    public static synchronized ReplyTimesHelper getInstance() {
        if (instance == null) {
            instance = new ReplyTimesHelper();
        }
        return instance;
    }

    private ReplyTimesHelper() {
    }

    public void addListener(ReplyTimesListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ReplyTimesListener listener) {
        listeners.remove(listener);
    }

    public void updateReplyTimes(String messageId) {
        UpdateReplyTimesRequest updateReplyTimesRequest = new UpdateReplyTimesRequest();
        updateReplyTimesRequest.setMessageId(messageId);
        AppUtils.signRequest(SneakerApplication.getContext(), updateReplyTimesRequest);
        ApiClient.getInstance().updateReplyTimes(updateReplyTimesRequest)
                .enqueue(new ApiCallback<ApiResponse<ReplyTimesInfo>>() {
                    @Override
                    protected void onSuccess(ApiResponse<ReplyTimesInfo> response) {
                        // The count reported to listeners is the one the server returns after it
                        // records this reply.
                        int leftTimes = response.getData().getReplyTimes();
                        AppUtils.logDebug("ReplyTimesHelper", String.format("onSuccess leftTimes = %s", leftTimes));
                        for (ReplyTimesListener listener : listeners) {
                            listener.onReplyTimesUpdated(leftTimes);
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                    }
                });
    }

    public interface ReplyTimesListener {
        void onReplyTimesUpdated(int leftTimes);
    }
}
