/*
 * Feedback backend built on the Alibaba FeedbackAPI SDK. initialize registers the app id and key,
 * and getUnreadCount relays the SDK's result to the app callback. openFeedbackActivity sets the
 * user nickname and back icon and registers permission handlers before opening the SDK screen. For
 * camera, album and audio-record permissions, the handlers show a two-button dialog in Chinese
 * that names the permission and its purpose. The button the user picks either resumes or stops the
 * SDK's permission request. A rationale handler sends the user to the app settings through
 * AppUtils.
 */
package feedback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.impl.InterruptCallback;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.sneakergif.whisper2.R;

import app.support.AppUtils;
import app.support.UserSession;

public class FeedbackServiceImpl implements FeedbackService {

    private static String appId = "YOUR_APP_ID";
    private static String appKey = "YOUR_APP_KEY";

    @Override
    public void initialize(Application app) {
        FeedbackAPI.init(app, appId, appKey);
    }

    /**
     * The three interrupt handlers differ only in the permission name and purpose text they pass
     * to showPermissionDialog.
     */
    private static void interruptCamera(final Context context, String s, String[] strings,
                                        final InterruptCallback callback) {
        showPermissionDialog(context, "相机", strings, "拍照问题进行反馈", callback);
    }

    private static void interruptAlbum(final Context context, String s, String[] strings,
                                       final InterruptCallback callback) {
        showPermissionDialog(context, "相册", strings, "选择问题照片进行反馈", callback);
    }

    private static void interruptAudioRecord(final Context context, String s, String[] strings,
                                             final InterruptCallback callback) {
        showPermissionDialog(context, "录音", strings, "录制语音描述进行反馈", callback);
    }

    /**
     * Answers the SDK's rationale request by calling AppUtils.openAppSettings with the given
     * context.
     */
    private static void showPermissionRationale(Context context, String s) {
        AppUtils.openAppSettings(context);
    }

    /**
     * Bound to the first listener given to showTwoButtonDialog, this lets the SDK go on with its
     * permission request. The dialog and action arguments only match the listener signature.
     */
    private static void continueRequest(InterruptCallback callback, MaterialDialog dialog,
                                        DialogAction which) {
        callback.goOnRequest();
    }

    /**
     * Bound to the second listener, this tells the SDK to stop the permission request.
     */
    private static void cancelRequest(InterruptCallback callback, MaterialDialog dialog,
                                      DialogAction which) {
        callback.stopRequest();
    }

    /**
     * The context is cast to Activity, so a non-Activity context makes the cast throw
     * ClassCastException. The message is the permission name, then the purpose label, then the
     * impact text, all joined without spaces.
     */
    private static void showPermissionDialog(Context context, String permission, String[] strings,
                                             String impact, final InterruptCallback callback) {
        String permissionsImpact = permission + "权限作用：" + impact;
        AppUtils.showTwoButtonDialog((Activity) context, "即将进行敏感权限授权", permissionsImpact,
                (dialog, which) -> continueRequest(callback, dialog, which),
                (dialog, which) -> cancelRequest(callback, dialog, which));
    }

    @Override
    public void getUnreadCount(Context context, UnreadCountCallback callback) {
        // Each SDK result is relayed unchanged. A null app callback is tolerated, and the result
        // is then dropped.
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) callback.onError(code, message);
            }

            @Override
            public void onSuccess(int count) {
                if (callback != null) callback.onSuccess(count);
            }
        });
    }

    @Override
    public void openFeedbackActivity(Activity activity) {
        // The nickname is set to the uid only for a logged-in user.
        if (UserSession.isLoggedIn(activity)) {
            FeedbackAPI.setUserNick(UserSession.getUid(activity));
        }
        FeedbackAPI.setBackIcon(R.drawable.ic_arrow_back_grey);
        FeedbackAPI.setBackIcon(R.drawable.ic_arrow_back_grey);
        // Handlers are registered under the keys camera, album and audio_record on every open,
        // before the SDK screen is started.
        FeedbackAPI.setPermissionInterrupt("camera",
                (context, s, strings, callback) -> interruptCamera(context, s, strings, callback));
        FeedbackAPI.setPermissionInterrupt("album",
                (context, s, strings, callback) -> interruptAlbum(context, s, strings, callback));
        FeedbackAPI.setPermissionInterrupt("audio_record",
                (context, s, strings, callback) -> interruptAudioRecord(context, s, strings, callback));
        FeedbackAPI.setPermissionRationale((context, s) -> showPermissionRationale(context, s));
        FeedbackAPI.openFeedbackActivity();
    }
}
