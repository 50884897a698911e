/*
 * Backend whose methods do nothing. getUnreadCount never invokes the callback, so a caller waiting
 * for a count gets no answer.
 */
package feedback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class NoopFeedbackService implements FeedbackService {

    @Override
    public void initialize(Application application) {

    }

    @Override
    public void getUnreadCount(Context context, UnreadCountCallback callback) {

    }

    @Override
    public void openFeedbackActivity(Activity activity) {

    }
}
