/*
 * Static entry points that choose a feedback backend on each call and forward the request to it.
 * The no-op backend is used when GooglePlayUtils.isWhisperPackage reports true for the context,
 * and the SDK-backed one otherwise.
 */
package feedback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.support.AnalyticsUtil;
import app.support.GooglePlayUtils;

public class CustomerServiceUtils {

    /**
     * Creates a new backend on every call, so no service instance is kept between calls.
     */
    private static FeedbackService createService(Context context) {
        boolean isSpecialBuild = GooglePlayUtils.isWhisperPackage(context);
        if (isSpecialBuild) {
            return new NoopFeedbackService();
        } else {
            return new FeedbackServiceImpl();
        }
    }

    public static void getUnreadCount(Context context, UnreadCountCallback callback) {
        FeedbackService service = createService(context);
        service.getUnreadCount(context, callback);
    }

    public static void init(Application app) {
        FeedbackService service = createService(app);
        service.initialize(app);
    }

    public static void openFeedback(Activity activity) {
        // The event is tracked before the backend is chosen, so it is logged even when the no-op
        // backend ignores the request.
        AnalyticsUtil.trackEvent("contact_us", activity);
        FeedbackService service = createService(activity);
        service.openFeedbackActivity(activity);
    }

}
