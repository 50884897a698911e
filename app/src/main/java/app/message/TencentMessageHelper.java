package app.message;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import com.callalin.application.SneakerApplication;
import com.callalin.entity.message.CustomMessage;
import com.callalin.entity.message.CustomTextInfo;
import com.callalin.entity.response.BottleInfo;
import com.callalin.entity.response.UserProfileInfo;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import app.chat.model.MessageInfo;
import app.chat.model.RoomInfo;
import app.support.AppUtils;
import app.support.GsonHelper;
import app.support.UserSession;
import chat.store.MessageHelper;
import chat.store.RoomHelper;
import profile.ProfileCallback;
import profile.ProfileManager;

/**
 * TencentImHelper's partner: keeps the IM messages and conversations of the logged-in user in the
 * chat store (MessageHelper, RoomHelper), by room key (AppUtils.buildChatChannelId). An outgoing
 * message is stored as sending (1) under its local id until the send links the server id (0) or
 * fails (-2); an incoming one is stored under its server id.
 */
public class TencentMessageHelper {
    /**
     * Stored send state of an outgoing message until the send resolves; incoming messages are
     * stored with 0.
     */
    static final int SENDING = 1;
    private static final TencentMessageHelper instance = new TencentMessageHelper();

    public static TencentMessageHelper getInstance() {
        return instance;
    }

    private Context context() {
        return SneakerApplication.getContext();
    }

    /**
     * Stores one message under msgId in the room keyed roomKey. The peer uid is read from the room
     * key's suffix, and a new room gets no name here.
     */
    public void onNewMessage(V2TIMMessage message, String msgId, String roomKey, boolean outgoing) {
        Context context = context();
        MessageInfo info = new MessageInfo();
        info.setMsgId(msgId);
        info.setRoomId(roomKey);
        info.setMyUid(UserSession.getUid(context));
        info.setSenderUid(outgoing ? info.getMyUid() : message.getSender());
        info.setSendState(outgoing ? SENDING : 0);
        // A timestamp of zero or less is replaced with the device's current time.
        info.setTimeStamp(message.getTimestamp() > 0 ? message.getTimestamp() : System.currentTimeMillis());
        setContent(info, message);
        // A room created by this call has a null name until updateRoomName gives it one.
        saveMessage(context.getContentResolver(), info, AppUtils.parseChannelSuffix(roomKey), null);
    }

    /** The type and text a message shows: its text, its file's path, or a custom message's content. */
    private void setContent(MessageInfo info, V2TIMMessage message) {
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                info.setMsgType("m.text");
                info.setContent(message.getTextElem().getText());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                info.setMsgType("m.image");
                info.setContent(message.getImageElem().getPath());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                info.setMsgType("m.audio");
                info.setContent(message.getSoundElem().getPath());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                info.setMsgType("m.file");
                info.setContent(message.getFileElem().getPath());
                break;
            default:
                // Every type not matched above lands here and is read as a custom element. Its
                // bytes are decoded with the platform default charset.
                CustomMessage custom = GsonHelper.fromJson(new String(message.getCustomElem().getData()), CustomMessage.class);
                // When the parse yields null, the message is kept as "m.custom" with null content
                // rather than dropped.
                info.setMsgType(custom == null ? "m.custom" : custom.getMsgType());
                info.setContent(custom == null ? null : custom.getContent());
                // Custom text messages are unwrapped to plain "m.text" with the inner text, so
                // they are stored like native text messages.
                if (custom != null && "m.custom.text".equals(custom.getMsgType())) {
                    info.setMsgType("m.text");
                    info.setContent(GsonHelper.fromJson(custom.getContent(), CustomTextInfo.class).getText());
                }
        }
    }

    /** Stores the message and makes it its room's last message; a new room gets the name given. */
    private void saveMessage(ContentResolver resolver, MessageInfo info, String peerUid, String roomName) {
        MessageHelper.getInstance().saveMessage(resolver, info, true);
        RoomHelper rooms = RoomHelper.getInstance();
        // A false result leads to creating the room, with this message as its last message.
        if (!rooms.updateRoomLastMessage(resolver, info, info.getMyUid(), true)) {
            RoomInfo room = new RoomInfo();
            room.setRoomId(info.getRoomId());
            room.setMyUid(info.getMyUid());
            room.setRoomName(roomName);
            room.setContactUserUid(peerUid);
            room.setTimeStamp(info.getTimeStamp());
            room.setLastMsgTime(info.getTimeStamp());
            room.setMsgContent(info.getContent());
            room.setMsgType(info.getMsgType());
            room.setLastMsgID(info.getMsgId());
            rooms.saveRoom(resolver, room, info.getMyUid(), true);
        }
    }

    /**
     * A conversation the service changed: its unread count is the room's. One with no room here yet
     * (its messages came while logged out) is stored as a new one, with its peer's profile.
     */
    public void handleConversation(V2TIMConversation conversation) {
        Context context = context();
        String roomKey = AppUtils.buildChatChannelId(conversation.getUserID());
        // The profile fetch is asynchronous, so the room is inserted later, in the callback, and
        // only when the fetch succeeds.
        if (!RoomHelper.getInstance().isRoomExist(context.getContentResolver(), roomKey, UserSession.getUid(context))) {
            ProfileManager.getInstance().fetchProfile(conversation.getUserID(), new ProfileCallback() {
                @Override
                public void onSuccess(UserProfileInfo profile) {
                    insertConversationWithProfile(conversation, profile);
                }
            });
        }
        // Set even when the room is still missing, so the count exists before the room does.
        UnreadCounter.getInstance().setCount(roomKey, conversation.getUnreadCount());
    }

    /**
     * A conversation new to this device, with its peer's profile: its room is named after the peer,
     * and the room's first bottle message is fetched unless a bottle reply cached it here.
     */
    public void insertConversationWithProfile(V2TIMConversation conversation, UserProfileInfo profile) {
        Context context = context();
        String roomKey = AppUtils.buildChatChannelId(conversation.getUserID());
        String myUid = UserSession.getUid(context);
        // The room may exist by the time the profile arrives, for example when a message came in
        // meanwhile. In that case only its name and picture are updated.
        if (RoomHelper.getInstance().isRoomExist(context.getContentResolver(), roomKey, myUid)) {
            RoomHelper.getInstance().updateRoomName(context.getContentResolver(), roomKey, myUid, profile.getNickName(), profile.getProfileUrl(), true);
        } else if (conversation.getLastMessage() != null) {
            V2TIMMessage last = conversation.getLastMessage();
            // Treated as outgoing when the last message's sender is not the peer.
            onNewMessage(last, last.getMsgID(), roomKey, !TextUtils.equals(last.getSender(), conversation.getUserID()));
            // Must follow onNewMessage, which creates the room without a name.
            RoomHelper.getInstance().updateRoomName(context.getContentResolver(), roomKey, myUid, profile.getNickName(), profile.getProfileUrl(), true);
        }
        // The unread count as the service has it now: more messages may have come since this copy
        V2TIMManager.getConversationManager().getConversation(conversation.getConversationID(), new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation current) {
                UnreadCounter.getInstance().setCount(roomKey, current.getUnreadCount());
            }

            @Override
            public void onError(int code, String desc) {
                // deleted since: it has no count
            }
        });
        BottleMessageHelper.prefetchFirstMessage(conversation);
    }

    /** Deletes a room and its messages from the store. */
    public void clearMessages(String roomKey) {
        Context context = context();
        String myUid = UserSession.getUid(context);
        // Both deletes use the same uid, so only this user's copy of the room is removed.
        MessageHelper.getInstance().deleteRoomMessages(context.getContentResolver(), roomKey, myUid, true);
        RoomHelper.getInstance().deleteRoom(context.getContentResolver(), roomKey, myUid, true);
    }

    /** Puts a bottle's message into its room as the peer's first message, under the bottle's message id. */
    public void sendBottleMessage(BottleInfo bottleInfo, String roomKey) {
        Context context = context();
        MessageInfo info = new MessageInfo();
        info.setMsgId(bottleInfo.getMessageId());
        info.setRoomId(roomKey);
        info.setMyUid(UserSession.getUid(context));
        info.setSenderUid(bottleInfo.getUserId());
        // Same rule as for IM messages: a timestamp of zero or less becomes the current time.
        info.setTimeStamp(bottleInfo.getTimeStamp() > 0 ? bottleInfo.getTimeStamp() : System.currentTimeMillis());
        info.setMsgType("m.bottle");
        info.setContent(bottleInfo.getChatMsg());
        // Unlike onNewMessage, a room created here is named after the bottle sender.
        saveMessage(context.getContentResolver(), info, bottleInfo.getUserId(), bottleInfo.getNickName());
    }
}
