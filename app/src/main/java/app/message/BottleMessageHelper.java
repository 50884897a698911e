/*
 * Ties bottle messages to chat. replyBottle caches the bottle under a per-channel key, saves it
 * locally and uploads it on background threads, sends it through the IM helper and opens the chat
 * screen. prefetchFirstMessage waits one second, then asks the server for a room's first message
 * only when nothing is cached under that same key; FetchCallback handles the reply. Because both
 * paths use the same key, a reply marks the channel and later prefetches for it send no request.
 */
package app.message;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.callalin.activities.chat.ChatDetailActivity;
import com.callalin.application.SneakerApplication;
import com.callalin.entity.request.GetRoomFirstMessageRequest;
import com.callalin.entity.request.SaveBottleMessageRequest;
import com.callalin.entity.response.BottleInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.v2.V2TIMConversation;

import api.ApiClient;
import app.support.AesCipher;
import app.support.AnalyticsUtil;
import app.support.AppUtils;
import app.support.ConfigManager;
import app.support.GsonHelper;
import app.support.ThreadUtil;
import profile.ProfileManager;

public class BottleMessageHelper {

    /**
     * Joined with the channel id to form the local cache key for each channel.
     */
    private static String keyPrefix = "local_bottle_msg_";
    private static ArrayMap<String, Integer> unreadCounts = new ArrayMap<>();

    private static String cacheKey(String channelId) {
        return keyPrefix + channelId;
    }

    public static void prefetchFirstMessage(V2TIMConversation timConversation) {
        // The lookup runs one second later through ThreadUtil rather than at once; the
        // conversation object is captured now and read when the task runs.
        ThreadUtil.runDelayed(() -> {
            fetchFirstMessage(timConversation);
        }, 1000L);
    }

    private static void fetchFirstMessage(V2TIMConversation timConversation) {
        String channelId = AppUtils.buildChatChannelId(timConversation.getUserID());
        // A non-empty cached entry means this channel already has its bottle, so no request is
        // sent.
        String localData = ConfigManager.getInstance().getString(cacheKey(channelId));
        if (!TextUtils.isEmpty(localData)) {
            return;
        }
        GetRoomFirstMessageRequest messageRequest = new GetRoomFirstMessageRequest();
        messageRequest.setRoomId(channelId);
        AppUtils.signRequestDefault(messageRequest);
        // The callback keeps the channel id so it can prefix the message id and send to the right
        // room.
        ApiClient.getInstance().getRoomFirstMessage(messageRequest).enqueue(new FetchCallback(channelId));
    }

    private static void saveLocally(BottleInfo bottleInfo) {
        ProfileManager.getInstance().saveBottle(AppUtils.parseSneakerId(bottleInfo.getChatUserId()), bottleInfo);
    }

    private static void uploadBottle(String channelId, BottleInfo bottleInfo) {
        try {
            SaveBottleMessageRequest messageRequest = new SaveBottleMessageRequest();
            messageRequest.setMatrixRoomId(channelId);
            messageRequest.setAvatarUrl(bottleInfo.getAvatarUrl());
            // The text is encrypted before upload; FetchCallback decrypts it the same way on
            // download.
            messageRequest.setChatMsg(AesCipher.encryptString("", bottleInfo.getChatMsg()));
            messageRequest.setChatUserId(bottleInfo.getChatUserId());
            messageRequest.setMessageId(bottleInfo.getMessageId());
            messageRequest.setNickName(bottleInfo.getNickName());
            messageRequest.setTimeStamp(bottleInfo.getTimeStamp());
            messageRequest.setUserId(bottleInfo.getUserId());
            messageRequest.setBottleType(bottleInfo.getBottleType());
            messageRequest.setResUrl(bottleInfo.getResUrl());
            AppUtils.signRequestDefault(messageRequest);
            ApiClient.getInstance().saveBottleMessage(messageRequest).enqueue(new SaveCallback());
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    public static void replyBottle(Activity activity, BottleInfo bottleInfo, String action) {
        AnalyticsUtil.trackEvent("reply_bottle", SneakerApplication.getContext());
        // The channel comes from the bottle's userId, while saveLocally keys the profile entry by
        // chatUserId.
        String channelId = AppUtils.buildChatChannelId(bottleInfo.getUserId());
        String key = cacheKey(channelId);
        // The cache is written before the save, upload and send, so prefetches for this channel
        // are skipped from this point on.
        ConfigManager.getInstance().putString(key, GsonHelper.toJson(bottleInfo));
        storeBottle(channelId, bottleInfo);
        TencentImHelper.getInstance().sendBottleMessage(channelId, bottleInfo);
        Intent intent = new Intent(activity, ChatDetailActivity.class);
        intent.putExtra("room_id", channelId);
        if (!TextUtils.isEmpty(bottleInfo.getNickName())) {
            intent.putExtra("room_name", bottleInfo.getNickName());
        }
        intent.putExtra("chat_user_id", bottleInfo.getUserId());
        activity.startActivity(intent);
    }

    /**
     * The local save and the upload are queued as separate tasks with no order between them, so a
     * failed upload does not undo the local save.
     */
    public static void storeBottle(String channelId, BottleInfo bottleInfo) {
        ThreadUtil.runAsync(() -> {
            saveLocally(bottleInfo);
        });
        ThreadUtil.runAsync(() -> {
            uploadBottle(channelId, bottleInfo);
        });
    }
}
