/*
 * Wraps the IM SDK for one-to-one chat as a process-wide singleton. init keeps the application
 * context, starts the SDK, registers conversation and message listeners and begins login, which
 * first fetches a signature from the app server. Each send records the message locally under a
 * generated id and then sends it, either directly or after an upload-and-censor step. A later SDK
 * callback rewrites that row with the server id or with sent state -2. Incoming messages and
 * conversation events are stored through TencentMessageHelper and passed on to the registered
 * ImListener objects.
 */
package app.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import callback.ApiCallback;
import callback.ImListener;

import com.callalin.application.SneakerApplication;
import com.callalin.entity.OfflineMessageBean;
import com.callalin.entity.OfflineMessageContainerBean;
import com.callalin.entity.message.CustomMessage;
import com.callalin.entity.message.CustomTextInfo;
import com.callalin.entity.request.ApiRequest;
import com.callalin.entity.response.ApiResponse;
import com.callalin.entity.response.BottleInfo;
import com.callalin.entity.response.UserInfo;
import com.callalin.entity.response.UserProfileInfo;
import com.sneakergif.whisper2.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import app.store.RedDotManager;

import api.ApiClient;

import app.support.AnalyticsUtil;
import app.support.AppConfig;
import app.support.AppUtils;
import app.support.GsonHelper;
import app.support.StatsHelper;
import app.support.ThreadUtil;
import app.support.UserSession;

import profile.ProfileCallback;
import profile.ProfileManager;

import friend.FriendHelper;

import upload.MessageUploader;

import chat.store.MessageHelper;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class TencentImHelper {
    private static TencentImHelper instance;
    /**
     * Application context, set by init and null until then; the methods that need it either return
     * early or return null without it.
     */
    Context context;
    private final String TAG = "TencentImHelper";
    /**
     * Observers told of login, connection, kick-off, profile and conversation events and new
     * messages; addListener keeps each entry at most once.
     */
    private List<ImListener> listeners = new ArrayList<>();
    /**
     * Shared by the token fetch and the SDK login: each counts its failures against MAX_RETRY, and
     * a successful token fetch or login resets it to 0.
     */
    private int loginRetries;
    /**
     * Set true by a successful login and false only by a successful logout.
     */
    public boolean loggedIn = false;
    private final int MAX_RETRY = 3;

    private TencentImHelper() {

    }


    /**
     * Success path: MessageHelper rewrites the row stored under the local messageId with the
     * server id and sent state 0. Exceptions go to the crash reporter and are swallowed, so a
     * failed write cannot escape into the SDK callback chain.
     */
    private void saveMessageId(String messageId, String newMessageId) {
        try {
            if (context == null) return;
            MessageHelper.getInstance().updateSentStateAndId(context.getContentResolver(), messageId, newMessageId, 0, true);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Writes a sent state, such as -2, to the row with this local id; before init there is no
     * context and nothing is written.
     */
    private void updateMessageStatus(String messageId, int sentState) {
        try {
            if (context == null) {
                return;
            }
            MessageHelper.getInstance().updateSentState(context.getContentResolver(), messageId, sentState, true);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Called once a server sync finishes; it fetches the conversation list and feeds it through
     * onConversationsChanged, and an error is only logged.
     */
    private void loadConversations() {
        V2TIMManager.getConversationManager().getConversationList(0, 0, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                onConversationsChanged(v2TIMConversationResult.getConversationList());
            }

            @Override
            public void onError(int i, String s) {
                AppUtils.logDebug(TAG, "loadConversation getConversationList error, code = " + i + ", desc = " + s);
            }
        });
    }

    /**
     * Each SDK error retries with the same signature while loginRetries is below MAX_RETRY.
     * Example: starting at 0, three errors raise it to 3, and the fourth error stops retrying.
     * After that the error is only logged, and neither the listeners nor callback are told.
     */
    private void login(final String userId,final String userSig, final ImListener callback) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onError(int code, String s) {
                AppUtils.logDebug(TAG, " login tencent error =" + code + " message =" + s);
                if (loginRetries < MAX_RETRY) {
                    loginRetries++;
                    login(userId,userSig,callback);
                }

            }

            @Override
            public void onSuccess() {
                AppUtils.logDebug(TAG, " login tencent success ");

                // Reset before notifying, so a later login starts with the full retry budget.
                loginRetries = 0;
                loggedIn = true;
                for (ImListener imListener : listeners) {
                    imListener.onLoggedIn();
                }
                if (callback!=null){
                    callback.onLoggedIn();
                }
            }
        });
    }

    /**
     * Posts the database write through ThreadUtil.runDelayed with no delay instead of writing
     * inside the SDK callback.
     */
    final void saveMessageIdDelayed(final String messageId, final String tencentMsgId) {
        ThreadUtil.runDelayed(() -> saveMessageId(messageId, tencentMsgId), 0);
    }

    private void uploadAndSendImage(Uri uri, final String toId, final String messageId, V2TIMMessage message) throws Exception {
        // ImageMessageTask sends message only after a successful upload. An exception from the
        // uploader reaches sendImage's caller after the message was already recorded locally.
        MessageUploader.uploadImage(uri, new ImageMessageTask(this, toId, message, messageId));
    }

    private void sendImageFile(String imagePath, final String toId, final String messageId) {
        // Used when image censoring is off. It builds and sends a new file message from the path,
        // named by the current time in milliseconds plus ".whisper_custom_image", e.g.
        // 12345.whisper_custom_image. The image message recorded by sendImage is not the one sent,
        // but both share messageId for status updates.
        final V2TIMMessage message = V2TIMManager.getMessageManager().createFileMessage(imagePath, System.currentTimeMillis() + ".whisper_custom_image");
        String finalTo = AppUtils.parseChannelSuffix(toId);

        // A null group id and onlineUserOnly false send a one-to-one message that is kept for an
        // offline receiver, with push data from createOfflinePushInfo.
        V2TIMManager.getMessageManager().sendMessage(message, finalTo, null, 0, false, createOfflinePushInfo(), new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                saveMessageIdDelayed(messageId, v2TIMMessage.getMsgID());
                AppUtils.logDebug(TAG, " send image success ");
                AppUtils.logDebug(TAG, " send image success messageId = " + v2TIMMessage.getMsgID());

                AnalyticsUtil.trackEvent("send_tencent_msg_success", context);
            }

            @Override
            public void onError(int i, String s) {
                updateMessageStatusDelayed(messageId, -2);
                AppUtils.logDebug(TAG, " send image error desc " + s);
                AnalyticsUtil.trackEvent("send_tencent_msg_fail", context);

            }
        });
    }

    /**
     * A null message encodes as the single byte {0}. Otherwise the Gson JSON is encoded in the
     * platform default charset, the same charset handleCustomMessage decodes with via new
     * String(byte[]).
     */
    private byte[] encodeCustomMessage(CustomMessage customMessage) {
        byte[] customBytes;
        if (customMessage == null) {
            customBytes = new byte[]{0};
        } else {
            String customStr = GsonHelper.toJson(customMessage);
            customBytes = customStr.getBytes(Charset.defaultCharset());
        }
        return customBytes;
    }


    /**
     * Runs the write through ThreadUtil.runAsync; errorCode is stored as the sent state, and every
     * failure path in this package passes -2.
     */
    final void updateMessageStatusDelayed(final String messageId, final int errorCode) {
        ThreadUtil.runAsync(() -> updateMessageStatus(messageId, errorCode));
    }


    private void addMessageListener() {
        // Handles each received message in order: custom-message side effects, then storage under
        // a chat room id built from the sender, then the listeners. The outer catch keeps one
        // failing message from throwing back into the SDK.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {
                super.onRecvNewMessage(v2TIMMessage);
                try {
                    AppUtils.logDebug(TAG, " onRecvNewMessage type =" + v2TIMMessage.getElemType());
                    String room = AppUtils.buildChatChannelId(v2TIMMessage.getUserID());
                    AnalyticsUtil.trackEvent("receive_tencent_msg", context);
                    //check custom message
                    handleCustomMessage(v2TIMMessage);
                    // Reached even when handleCustomMessage failed, because it catches its own
                    // exceptions; the send methods pass true here for their own outgoing messages.
                    TencentMessageHelper.getInstance().onNewMessage(v2TIMMessage, v2TIMMessage.getMsgID(), room, false);
                    for (ImListener imListener : listeners) {
                        imListener.onNewMessage(v2TIMMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
                super.onRecvC2CReadReceipt(receiptList);
            }

            @Override
            public void onRecvMessageRevoked(String msgID) {
                super.onRecvMessageRevoked(msgID);
            }
        });

    }

    /**
     * Only custom elements are inspected. "m.become.friend" refreshes the sender from the server
     * and announces the new friend, and "m.custom.gift" asks RedDotManager to refresh if stale.
     * Any other type, including "m.custom.text", has no side effect here.
     */
    private void handleCustomMessage(V2TIMMessage v2TIMMessage) {
        try {
            if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                AppUtils.logDebug(TAG, " checkBecomeFriend ");
                V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();
                String customContent = new String(customElem.getData());
                AppUtils.logDebug(TAG, "customContent " + customContent);

                CustomMessage customMessage = GsonHelper.fromJson(customContent, CustomMessage.class);
                AppUtils.logDebug(TAG, "msgType " + customMessage.getMsgType());
                if (TextUtils.equals(customMessage.getMsgType(), "m.become.friend")) {
                    AnalyticsUtil.trackEventWithUser("become_friend", SneakerApplication.getContext());
                    FriendHelper.Companion.getInstance().fetchFromServer(v2TIMMessage.getUserID(), null);
                    FriendHelper.Companion.getInstance().notifyFriendAdded(v2TIMMessage.getUserID());
                } else if (TextUtils.equals(customMessage.getMsgType(), "m.custom.gift")) {
                    RedDotManager.getInstance().refreshIfStale();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Builds the push data sent with each outgoing message. The ext carries JSON with the "you
     * receive a message" text, the sender uid and, when a current user exists, nickname and
     * profile URL; the title is the app label. Before init it returns null and the sends pass null
     * push info.
     */
    final V2TIMOfflinePushInfo createOfflinePushInfo() {
        if (context == null) return null;
        OfflineMessageContainerBean entity = new OfflineMessageContainerBean();
        OfflineMessageBean extra = new OfflineMessageBean();
        extra.content = context.getString(R.string.you_receive_a_message);
        extra.sender = UserSession.getUid(context);
        UserInfo user = UserSession.getCurrentUser(context);
        if (user != null) {
            extra.nickname = user.getNickName();
            extra.faceUrl = user.getProfileUrl();
        }
        entity.entity = extra;

        final V2TIMOfflinePushInfo info = new V2TIMOfflinePushInfo();
        info.setExt(GsonHelper.toJson(entity).getBytes());
        info.setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        info.setDesc(context.getString(R.string.you_receive_a_message));
        info.setAndroidOPPOChannelID("whisper");
        return info;
    }

    /**
     * Lazily creates the singleton; synchronized so concurrent first calls get one instance.
     */
    public static synchronized TencentImHelper getInstance() {

        if (instance == null) {
            instance = new TencentImHelper();
        }
        return instance;
    }

    /**
     * Empty lists stop here. Otherwise listeners are told first, and then each conversation goes
     * to TencentMessageHelper.handleConversation.
     */
    private void onConversationsChanged(List<V2TIMConversation> v2TIMConversations) {
        if (AppUtils.isListEmpty(v2TIMConversations)) return;
        for (ImListener imListener : listeners) {
            imListener.onConversationsChanged(v2TIMConversations);
        }
        AppUtils.logDebug(TAG, " onConversationChanged size =" + v2TIMConversations.size());
        for (final V2TIMConversation v2TIMConversation : v2TIMConversations) {
            TencentMessageHelper.getInstance().handleConversation(v2TIMConversation);
        }
    }

    /**
     * New conversations reach listeners at once but are stored only after the other user's profile
     * loads, so a failed fetch leaves that conversation unstored. Each callback captures its own
     * conversation through the final loop variable.
     */
    private void onNewConversations(List<V2TIMConversation> v2TIMConversations) {
        if (AppUtils.isListEmpty(v2TIMConversations)) return;
        for (ImListener imListener : listeners) {
            imListener.onConversationsChanged(v2TIMConversations);
        }
        AppUtils.logDebug(TAG, " onNewConversation  =" + v2TIMConversations.size());
        for (final V2TIMConversation v2TIMConversation : v2TIMConversations) {
            ProfileManager.getInstance().fetchProfile(v2TIMConversation.getUserID(), new ProfileCallback() {
                @Override
                public void onFailed() {
                    super.onFailed();

                }

                @Override
                public void onSuccess(UserProfileInfo userProfileInfo) {
                    super.onSuccess(userProfileInfo);
                    TencentMessageHelper.getInstance().insertConversationWithProfile(v2TIMConversation, userProfileInfo);
                    ConversationNotifier.refreshFriend(v2TIMConversation);
                }
            });

        }
    }

    /**
     * Gets the IM signature from the app server and then logs in. A failed fetch retries up to
     * MAX_RETRY times, and a success resets the counter before login starts.
     */
    public void fetchTokenAndLogin(final String userId, final ImListener callback) {
        StatsHelper.tracker.record(1);
        ApiClient.getInstance().loginTencentChat(AppUtils.signApiRequest(context, new ApiRequest())).enqueue(new ApiCallback<ApiResponse<String>>() {

            @Override
            protected void onError(int errorCode, String message) {
                AppUtils.logDebug(TAG, " get token error " + message);
                if (loginRetries < MAX_RETRY) {
                    loginRetries++;
                    // Retries by fetching a fresh token, counting against the same budget that
                    // login uses.
                    fetchTokenAndLogin(userId, callback);

                }
            }

            @Override
            protected void onSuccess(ApiResponse<String> stringApiResponse) {
                AppUtils.logDebug(TAG, " get token success ");
                loginRetries = 0;
                // The response data is used as the SDK user signature. Example: two token errors
                // leave the counter at 2, this success resets it to 0, and login then gets its own
                // retries.
                login(userId,stringApiResponse.getData(), callback);
            }
        });
    }

    /**
     * loggedIn changes only on success; the caller's callback, if given, receives the SDK outcome
     * either way.
     */
    public void logout(final V2TIMCallback listener) {

        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                AppUtils.logDebug(TAG, "logout error code =" + i + " desc =" + s);
                if (listener != null) listener.onError(i, s);
            }

            @Override
            public void onSuccess() {
                loggedIn = false;
                AppUtils.logDebug(TAG, "logout success ");
                if (listener != null) listener.onSuccess();
            }
        });
    }


    /**
     * The SDK gets the parsed peer id, while the local unread count is cleared with the raw id
     * right away, without waiting for the SDK result.
     */
    public void markAllAsRead(String to) {
        final String finalTo = AppUtils.parseChannelSuffix(to);
        V2TIMManager.getMessageManager().markC2CMessageAsRead(finalTo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                AppUtils.logDebug(TAG, " markAllAsRead success ");
            }

            @Override
            public void onError(int i, String s) {
                AppUtils.logDebug(TAG, " markAllAsRead error ");
            }
        });
        UnreadCounter.getInstance().clearRoom(to);

    }

    /**
     * Listeners stay registered until removed here; the SDK callbacks iterate this list directly.
     */
    public void removeListener(ImListener imListener) {
        listeners.remove(imListener);
    }

    /**
     * The local row is written before sending, so the send callback has a row to update; success
     * stores the server id, and failure writes -2.
     */
    public void sendAudio(File audioFile, int duration, String toId) {
        final V2TIMMessage message = V2TIMManager.getMessageManager().createSoundMessage(audioFile.getAbsolutePath(), duration);
        final String messageId = AppUtils.generateUuid();
        String finalTo = AppUtils.parseChannelSuffix(toId);
        AppUtils.logDebug(TAG, " send audio messageId = " + messageId);

        TencentMessageHelper.getInstance().onNewMessage(message, messageId, toId, true);
        V2TIMManager.getMessageManager().sendMessage(message, finalTo, null, 0, false, createOfflinePushInfo(), new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                saveMessageIdDelayed(messageId, v2TIMMessage.getMsgID());
                AppUtils.logDebug(TAG, " send image success ");
                AppUtils.logDebug(TAG, " send image success messageId = " + v2TIMMessage.getMsgID());

                AnalyticsUtil.trackEvent("send_voice_success", context);
            }

            @Override
            public void onError(int i, String s) {
                updateMessageStatusDelayed(messageId, -2);
                AppUtils.logDebug(TAG, " send audio error desc " + s);
                AnalyticsUtil.trackEvent("send_voice_fail", context);

            }
        });

    }

    /**
     * A fresh local id is recorded with the message before the asynchronous send, so the callbacks
     * can update that row. sendText also routes uncensored text here.
     */
    public void sendCustomMessage(String to, final CustomMessage customMessage) {
        final V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(encodeCustomMessage(customMessage));
        String finalTo = AppUtils.parseChannelSuffix(to);
        final String messageId = AppUtils.generateUuid();
        AppUtils.logDebug(TAG, " send custom messageId = " + messageId);
        TencentMessageHelper.getInstance().onNewMessage(message, messageId, to, true);
        V2TIMManager.getMessageManager().sendMessage(message, finalTo, null, 0, false, createOfflinePushInfo(), new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(V2TIMMessage createdMessage) {
                saveMessageIdDelayed(messageId, createdMessage.getMsgID());
                AppUtils.logDebug(TAG, " send custom success ");
            }

            @Override
            public void onError(int errorCode, String desc) {
                AppUtils.logDebug(TAG, " send custom error desc " + desc);
                updateMessageStatusDelayed(messageId, -2);
            }
        });
    }

    /**
     * uri must be non-null, since toString is called on it. The image message is recorded locally
     * before a path is chosen: either a direct file send, or an upload after which
     * ImageMessageTask sends the message.
     */
    public void sendImage(Uri uri, String to) throws Exception {
        AppUtils.logDebug(TAG, " send image uri " + uri.toString());
        String imagePath = AppUtils.getPathFromUri(context, uri);
        AppUtils.logDebug(TAG, " send image path " + imagePath);
        AppUtils.logDebug(TAG, " format " + AppUtils.getFileExtension(imagePath));
        final V2TIMMessage message = V2TIMManager.getMessageManager().createImageMessage(imagePath);
        final String messageId = AppUtils.generateUuid();
        AppUtils.logDebug(TAG, " send image messageId = " + messageId);
        TencentMessageHelper.getInstance().onNewMessage(message, messageId, to, true);


        if (!AppConfig.needCensorImage()) {
            sendImageFile(imagePath, to, messageId);
            return;
        }
        uploadAndSendImage(uri, to, messageId, message);
    }

    /**
     * With censoring off, the text is wrapped in an "m.custom.text" custom message and sent by
     * sendCustomMessage, which records it under its own new id. textMessageId is then used only if
     * building the custom message throws. With censoring on, the text message is recorded and sent
     * by TextMessageTask only after the upload succeeds.
     */
    public void sendText(String text, String to) {

        final V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        final String textMessageId = AppUtils.generateUuid();
        AppUtils.logDebug(TAG, " send text messageId = " + textMessageId);

        if (!AppConfig.needCensorText()) {
            try {
                CustomMessage customMessage = new CustomMessage();
                customMessage.setMsgType("m.custom.text");
                customMessage.setContent(GsonHelper.toJson(CustomTextInfo.createCustomText(text)));
                sendCustomMessage(to, customMessage);
            } catch (Exception e) {
                updateMessageStatusDelayed(textMessageId, -2);
            }
            return;
        }

        TencentMessageHelper.getInstance().onNewMessage(message, textMessageId, to, true);
        MessageUploader.uploadText(text, new TextMessageTask(this, to, message, textMessageId));
    }

    /**
     * A finished server sync triggers a full loadConversations, while new and changed lists pushed
     * by the SDK are handled directly.
     */
    public void addConversationListener() {
        V2TIMManager.getConversationManager().setConversationListener(new V2TIMConversationListener() {
            @Override
            public void onSyncServerStart() {
                super.onSyncServerStart();
                AppUtils.logDebug(TAG, " onSyncServerStart ");
            }

            @Override
            public void onSyncServerFinish() {
                super.onSyncServerFinish();

                AppUtils.logDebug(TAG, " onSyncServerFinish ");
                loadConversations();
            }

            @Override
            public void onSyncServerFailed() {
                super.onSyncServerFailed();
                AppUtils.logDebug(TAG, " onSyncServerFailed ");
            }

            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                super.onNewConversation(conversationList);
                AppUtils.logDebug(TAG, " onNewConversation ");
                onNewConversations(conversationList);
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                super.onConversationChanged(conversationList);
                AppUtils.logDebug(TAG, " onConversationChanged ");
                onConversationsChanged(conversationList);
            }
        });
    }

    /**
     * contains compares with equals, so adding the same listener twice has no effect.
     */
    public void addListener(ImListener imListener) {
        if (!listeners.contains(imListener)) {
            listeners.add(imListener);
        }
    }

    /**
     * Mutates bottleInfo by prefixing its message id with toId: toId "u1" and id "b9" give "u1b9",
     * and passing the same object again prefixes it again.
     */
    public void sendBottleMessage(String toId, BottleInfo bottleInfo) {
        bottleInfo.setMessageId(toId + bottleInfo.getMessageId());
        TencentMessageHelper.getInstance().sendBottleMessage(bottleInfo, toId);
    }

    /**
     * The SDK conversation id is "c2c_" plus the parsed peer id. Local messages are cleared only
     * when the SDK deletion succeeds. The unread count is cleared, its room removed and the read
     * mark sent at once, whatever the result.
     */
    public void deleteConversation(final String to) {

        String conversationId = "c2c_" + AppUtils.parseChannelSuffix(to);
        AppUtils.logDebug(TAG, " conversationID " + conversationId);
        V2TIMManager.getConversationManager().deleteConversation(conversationId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                AppUtils.logDebug(TAG, " deleteConversation success ");
                TencentMessageHelper.getInstance().clearMessages(to);
            }

            @Override
            public void onError(int code, String desc) {
                AppUtils.logDebug(TAG, " deleteConversation error =" + desc);
            }
        });
        UnreadCounter.getInstance().clearRoom(to);
        UnreadCounter.getInstance().removeRoom(to);
        markAllAsRead(to);
    }

    /**
     * Must run before the methods that read context. The application context is kept so the
     * singleton does not hold the caller's context. Listeners are registered before
     * fetchTokenAndLogin so that events after login are handled. Login here has no callback, so
     * only registered listeners learn of it.
     */
    public void init(Context context, String userId) {
        this.context = context.getApplicationContext();
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(4);
        V2TIMManager.getInstance().initSDK(context, 0, config, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                AppUtils.logDebug(TAG, " connecting ");
            }

            @Override
            public void onKickedOffline() {
                super.onKickedOffline();


                AppUtils.logDebug(TAG, " onKickedOffline ");
                for (ImListener listener : listeners) {
                    listener.onKickedOffline();
                }
            }

            @Override
            public void onSelfInfoUpdated(V2TIMUserFullInfo v2TIMUserFullInfo) {
                super.onSelfInfoUpdated(v2TIMUserFullInfo);
                AppUtils.logDebug(TAG, " onKickedOffline ");
                for (ImListener listener : listeners) {
                    listener.onUserInfoUpdated();
                }
            }

            @Override
            public void onUserSigExpired() {
                // On an expired signature the listeners get onUserInfoUpdated; no new login is
                // started here.
                super.onUserSigExpired();
                for (ImListener listener : listeners) {
                    listener.onUserInfoUpdated();
                }
            }

            @Override
            public void onConnectFailed(int i, String s) {
                AppUtils.logDebug(TAG, " connecting failed");

                for (ImListener listener : listeners) {
                    listener.onConnectFailed(i, s);
                }
            }

            @Override
            public void onConnectSuccess() {
                AppUtils.logDebug(TAG, " connecting success");

                for (ImListener listener : listeners) {
                    listener.onConnectSuccess();
                }
            }
        });
        addConversationListener();
        addMessageListener();
        fetchTokenAndLogin(userId, null);
    }
}
