/*
 * Contract for a feedback backend: setup with the Application, an unread-count query answered
 * through a callback, and opening the feedback screen.
 */
package feedback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface FeedbackService {

    void initialize(Application application);

    void getUnreadCount(Context context, UnreadCountCallback callback);

    void openFeedbackActivity(Activity activity);

}
