package app.message;

import static app.message.ChatSession.await;
import static app.message.ChatSession.messages;
import static app.message.ChatSession.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.callalin.activities.chat.ChatDetailActivity;
import com.callalin.application.SneakerApplication;
import com.callalin.entity.response.BottleInfo;
import com.callalin.entity.response.UserInfo;
import com.google.gson.Gson;
import com.sneakergif.whisper2.R;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.support.AppUtils;
import app.support.ChatLogout;
import app.support.ConfigManager;
import app.support.UserSession;
import callback.ImListener;
import chat.provider.RoomContract;

/** The IM jobs of TencentImHelper over the IM stand-in, the chat store and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final Context context = SneakerApplication.getContext();
    private final TencentImHelper im = TencentImHelper.getInstance();
    private final List<V2TIMMessage> received = new ArrayList<>();
    private int logins;
    private final ImListener listener = new ImListener() {
        @Override
        public void onLoggedIn() {
            logins++;
        }

        @Override
        public void onNewMessage(V2TIMMessage message) {
            received.add(message);
        }
    };
    private String me;

    @Before
    public void logIn() throws Exception {
        me = String.valueOf(register(context, true).getUid());
        im.addListener(listener);
        im.init(context, me);
        // Every test starts after exactly one login; tests that later wait for logins == 2 depend
        // on this.
        await(() -> logins == 1);
    }

    @After
    public void removeListener() {
        im.removeListener(listener);
    }

    private String peer() throws Exception {
        return String.valueOf(register(context, false).getUid());
    }

    private V2TIMConversation conversation(String peer) {
        V2TIMConversation[] found = new V2TIMConversation[1];
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                for (V2TIMConversation conversation : result.getConversationList()) {
                    if (peer.equals(conversation.getUserID())) found[0] = conversation;
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        return found[0];
    }

    @Test
    public void imLoginUsesTheBackendSignatureAndAStaleSessionGetsNone() throws Exception {
        assertTrue(im.loggedIn);
        assertEquals(me, V2TIMManager.getInstance().getLoginUser());

        ChatLogout.logoutChat(context, me, null);
        UserSession.saveUser(context, new Gson().fromJson("{\"uid\":" + me + ",\"sessionKey\":\"stale\"}", UserInfo.class));
        im.fetchTokenAndLogin(me, listener);
        // The retry counter is private; reading it by reflection shows when the third attempt with
        // the stale session has happened.
        Field retries = TencentImHelper.class.getDeclaredField("loginRetries");
        retries.setAccessible(true);
        await(() -> {
            try {
                return retries.getInt(im) == 3;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Each call idles the looper once and returns; fifty rounds give any late retry or login
        // the chance to show up.
        for (int i = 0; i < 50; i++) await(() -> true);
        assertFalse(im.loggedIn);
        assertNull(V2TIMManager.getInstance().getLoginUser());
        assertEquals(1, logins);
    }

    @Test
    public void sentTextAndImageAreStoredWithServerIdAndSentStateAndCensoredTextFails() throws Exception {
        String room = AppUtils.buildChatChannelId(peer());
        File png = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0});
        }
        im.sendText("hello there", room);
        im.sendImage(Uri.fromFile(png), room);
        im.sendText("cheap casino chips", room);
        // The spaces keep " 1 " from matching digits inside text or ids. A row in state 1 is still
        // being sent, so this waits until all three have settled.
        await(() -> messages(context, room).stream().noneMatch(row -> row.contains(" 1 ")));

        List<String> rows = messages(context, room);
        assertTrue(rows.get(0), rows.get(0).matches("m\\.text hello there 0 msg_\\d+"));
        assertTrue(rows.get(1), rows.get(1).matches("m\\.image " + png.getPath() + " 0 msg_\\d+"));
        // A censored text is stored in state -2 and keeps its local id instead of a server "msg_"
        // id.
        assertTrue(rows.get(2), rows.get(2).matches("m\\.text cheap casino chips -2 [0-9a-f-]+"));
    }

    @Test
    public void receivedMessagesReachTheStoreAndTheListeners() throws Exception {
        String peer = peer();
        String first = V2TIMManager.deliver(peer, me, "hi from a peer");
        String second = V2TIMManager.deliver(peer, me, "are you there?");
        // Addressed to another account, so it must reach neither the store nor the listeners.
        V2TIMManager.deliver(peer, peer(), "not for me");

        assertEquals(Arrays.asList("m.text hi from a peer 0 " + first, "m.text are you there? 0 " + second),
                messages(context, AppUtils.buildChatChannelId(peer)));
        // Each init of an earlier test added the helper's SDK listener once more: ids are compared.
        assertEquals(Arrays.asList(first, second), received.stream().map(V2TIMMessage::getMsgID).distinct().collect(Collectors.toList()));
    }

    @Test
    public void markingAConversationReadClearsItsUnreadCount() throws Exception {
        String peer = peer();
        String room = AppUtils.buildChatChannelId(peer);
        V2TIMManager.deliver(peer, me, "one");
        // The first message of a new peer is counted only after waiting; once the room exists, the
        // second is counted immediately.
        await(() -> UnreadCounter.getInstance().getCount(room) == 1);
        V2TIMManager.deliver(peer, me, "two");
        assertEquals(2, UnreadCounter.getInstance().getCount(room));

        im.markAllAsRead(room);
        assertEquals(0, UnreadCounter.getInstance().getCount(room));
        // Both the app's counter and the IM conversation are cleared.
        assertEquals(0, conversation(peer).getUnreadCount());
    }

    private String roomName(String room) {
        try (Cursor cursor = context.getContentResolver().query(RoomContract.CONTENT_URI, new String[] {"room_name"}, "room_id = ?", new String[] {room}, null)) {
            return cursor.moveToNext() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void aNewPeersMessagesAreAllCountedWhenItsProfileArrives() throws Exception {
        String peer = peer();
        String room = AppUtils.buildChatChannelId(peer);
        V2TIMManager.deliver(peer, me, "one");
        V2TIMManager.deliver(peer, me, "two");
        // The room gets the name "user" plus the peer id once the profile has arrived; both
        // earlier messages must be counted by then.
        await(() -> ("user" + peer).equals(roomName(room)));
        assertEquals(2, UnreadCounter.getInstance().getCount(room));
    }

    @Test
    public void aMessageThatCameWhileLoggedOutIsStoredAndCountedAtLogin() throws Exception {
        String peer = peer();
        String room = AppUtils.buildChatChannelId(peer);
        ChatLogout.logoutChat(context, me, null);
        String away = V2TIMManager.deliver(peer, me, "while you were away");
        // Nothing is stored while logged out; the message arrives with the next login.
        assertEquals(0, messages(context, room).size());
        im.fetchTokenAndLogin(me, null);
        await(() -> logins == 2 && ("user" + peer).equals(roomName(room)));
        assertEquals(Arrays.asList("m.text while you were away 0 " + away), messages(context, room));
        assertEquals(1, UnreadCounter.getInstance().getCount(room));
    }

    @Test
    public void deletingAConversationClearsOnlyItsMessages() throws Exception {
        String peer = peer();
        String other = peer();
        V2TIMManager.deliver(peer, me, "one");
        V2TIMManager.deliver(peer, me, "two");
        String kept = V2TIMManager.deliver(other, me, "stay");

        im.deleteConversation(AppUtils.buildChatChannelId(peer));
        assertEquals(0, messages(context, AppUtils.buildChatChannelId(peer)).size());
        assertNull(conversation(peer));
        // Deleting an already deleted conversation must not fail or touch another room.
        im.deleteConversation(AppUtils.buildChatChannelId(peer));
        assertEquals(Arrays.asList("m.text stay 0 " + kept), messages(context, AppUtils.buildChatChannelId(other)));
    }

    @Test
    public void chatLogoutLogsOutOfImAndClearsTheChatLogin() throws Exception {
        boolean[] done = new boolean[1];
        ConfigManager.getInstance().putBoolean("chat_login", true);
        assertTrue(ChatLogout.logoutChat(context, me, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String desc) {
            }
        }));
        assertTrue(done[0]);
        assertFalse(im.loggedIn);
        assertNull(V2TIMManager.getInstance().getLoginUser());
        // The default true makes the check fail if the key were only absent, not stored as false.
        assertFalse(ConfigManager.getInstance().getBoolean("chat_login", true));
        V2TIMManager.deliver(peer(), me, "after logout");
        // After logout no listener receives messages.
        assertEquals(0, received.size());
    }

    @Test
    public void replyingToABottleOpensTheChatWithTheBottleMessageFirst() throws Exception {
        String peer = peer();
        String room = AppUtils.buildChatChannelId(peer);
        BottleInfo bottle = new Gson().fromJson("{\"userId\":\"" + peer + "\",\"chatUserId\":\"sneaker_" + peer
                + "\",\"nickName\":\"Bo\",\"chatMsg\":\"Anyone out there?\",\"messageId\":\"b1\",\"timeStamp\":1700000000000}", BottleInfo.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BottleMessageHelper.replyBottle(host, bottle, "reply");

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(room, started.getStringExtra("room_id"));
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, started).setup().get();
        assertEquals("Bo", chat.getTitle());
        ListView list = chat.findViewById(R.id.chat_messages);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Anyone out there?", list.getAdapter().getItem(0));

        ((EditText) chat.findViewById(R.id.chat_input)).setText("Hello Bo");
        chat.findViewById(R.id.chat_send).performClick();
        await(() -> list.getAdapter().getCount() == 2 && !messages(context, room).get(1).contains(" 1 "));
        assertEquals("Hello Bo", list.getAdapter().getItem(1));
        List<String> rows = messages(context, room);
        // The stored bottle message id is the room id followed by the bottle's messageId.
        assertEquals("m.bottle Anyone out there? 0 " + room + "b1", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).matches("m\\.text Hello Bo 0 msg_\\d+"));
    }

    @Test
    public void replyTimesGoDownOncePerMessage() throws Exception {
        List<Integer> left = new ArrayList<>();
        ReplyTimesHelper.ReplyTimesListener replies = left::add;
        ReplyTimesHelper.getInstance().addListener(replies);
        for (String message : new String[] {"m-1", "m-2", "m-1"}) {
            int before = left.size();
            ReplyTimesHelper.getInstance().updateReplyTimes(message);
            // Every call, even the repeated "m-1", reports to the listener once.
            await(() -> left.size() == before + 1);
        }
        ReplyTimesHelper.getInstance().removeListener(replies);
        // The repeated "m-1" leaves the count at 8: a message takes a reply only once.
        assertEquals(Arrays.asList(9, 8, 8), left);
    }
}
