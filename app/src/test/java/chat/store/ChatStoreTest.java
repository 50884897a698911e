/*
 * Each test builds `RoomInfo` and `MessageInfo` objects through the two factory methods. It writes
 * them through the `RoomHelper` and `MessageHelper` singletons into the app's content resolver,
 * then reads them back through each helper's loader, calling `loadInBackground()` directly on the
 * test thread. The first test creates an old `chat.db` by hand before any helper touches it, so
 * the first write through the provider has to open and upgrade that file. The other tests rely on
 * Robolectric giving each test a fresh application and storage.
 */
package chat.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.callalin.application.SneakerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.model.MessageInfo;
import app.chat.model.RoomInfo;

/** The chat store's rules over ChatProvider: the schema upgrade, the room list and the latest message. */
@RunWith(RobolectricTestRunner.class)
public class ChatStoreTest {
    private final Context context = SneakerApplication.getContext();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Every room made here belongs to local user "1" unless the caller changes `myUid` afterwards;
     * the room id and the contact are passed in.
     */
    private static RoomInfo room(String id, String content, String contact) {
        RoomInfo room = new RoomInfo();
        room.setRoomId(id);
        room.setMyUid("1");
        room.setMsgContent(content);
        room.setContactUserUid(contact);
        return room;
    }

    /**
     * Every message here is in room "1_2" for user "1"; only the id, time stamp and text differ.
     */
    private static MessageInfo message(String id, long time, String content) {
        MessageInfo message = new MessageInfo();
        message.setMsgId(id);
        message.setRoomId("1_2");
        message.setMyUid("1");
        message.setTimeStamp(time);
        message.setContent(content);
        return message;
    }

    @Test
    public void aVersionOneDatabaseGetsTheNewRoomColumnsAndTheListHidesRoomsWithoutContent() {
        // This table has none of the newer room columns, and the contact uid read back at the end
        // relies on the upgrade adding them.
        SQLiteDatabase old = context.openOrCreateDatabase("chat.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE room (_id INTEGER PRIMARY KEY AUTOINCREMENT, room_name TEXT NULL, room_id TEXT NULL,"
                + " my_uid TEXT NULL, room_avatar TEXT NULL, content TEXT NULL, msg_id TEXT NULL, last_msg_time LONG DEFAULT 0,"
                + " room_state INTEGER DEFAULT 0, unread_count INTEGER DEFAULT 0, msg_type TEXT NULL, time_stamp LONG NULL)");
        // Marking the file as version 1 makes the next open by the store treat it as an old schema
        // and upgrade it.
        old.setVersion(1);
        // The file is closed so the store's own connection opens it fresh.
        old.close();

        RoomHelper rooms = RoomHelper.getInstance();
        assertTrue(rooms.saveRoom(resolver, room("1_2", "hello", "2"), "1", false));
        // A room with null content is still saved, but the list below must leave it out.
        assertTrue(rooms.saveRoom(resolver, room("1_3", null, "3"), "1", false));
        // `loadInBackground()` runs the loader's query at once on this thread, so no looper is
        // needed to get the cursor.
        try (Cursor list = rooms.createRoomListLoader(context, "1").loadInBackground()) {
            assertEquals(1, list.getCount());
            list.moveToFirst();
            assertEquals("2", rooms.cursorToRoom(list).getContactUserUid());
        }
    }

    @Test
    public void twoAccountsSharingARoomKeepTheirOwnRows() {
        RoomHelper rooms = RoomHelper.getInstance();
        RoomInfo mine = room("2_1", "hello", "2");
        // Both accounts use the same room id "2_1". Each row is told apart by its owner uid, which
        // is user "1" for `mine` and user "2" for `theirs`.
        RoomInfo theirs = room("2_1", "hi", "1");
        theirs.setMyUid("2");
        assertTrue(rooms.saveRoom(resolver, mine, "1", false));
        assertTrue(rooms.saveRoom(resolver, theirs, "2", false));
        mine.setMsgContent("hello again");
        // Saving `mine` again must update user 1's row in place, not add a row or touch user 2's
        // row.
        assertTrue(rooms.saveRoom(resolver, mine, "1", false));
        MessageInfo reply = message("r", 500, "a reply");
        reply.setRoomId("2_1");
        reply.setMyUid("2");
        // The last message and the name are changed only for owner "2".
        assertTrue(rooms.updateRoomLastMessage(resolver, reply, "2", false));
        assertTrue(rooms.updateRoomName(resolver, "2_1", "2", "Alice", null, false));

        try (Cursor list = rooms.createRoomListLoader(context, "1").loadInBackground()) {
            list.moveToFirst();
            RoomInfo row = rooms.cursorToRoom(list);
            // User 1's row keeps its own new text and has no name, because the rename was made for
            // user 2 only.
            assertEquals("2 hello again null", row.getContactUserUid() + " " + row.getMsgContent() + " " + row.getRoomName());
        }
        try (Cursor list = rooms.createRoomListLoader(context, "2").loadInBackground()) {
            list.moveToFirst();
            RoomInfo row = rooms.cursorToRoom(list);
            assertEquals("1 a reply Alice", row.getContactUserUid() + " " + row.getMsgContent() + " " + row.getRoomName());
        }
    }

    @Test
    public void savingAMessageAgainUpdatesItAndTheLatestIsTheNewest() {
        MessageHelper messages = MessageHelper.getInstance();
        // The time stamps are saved out of order (100, 300, 200), so "latest" must be decided by
        // time stamp and not by when the row was inserted.
        assertTrue(messages.saveMessage(resolver, message("a", 100, "first"), false));
        assertTrue(messages.saveMessage(resolver, message("b", 300, "third"), false));
        assertTrue(messages.saveMessage(resolver, message("c", 200, "second"), false));
        // Message "b" is saved a second time with new text. It must replace the earlier row, so
        // the count stays at 3 and not 4.
        assertTrue(messages.saveMessage(resolver, message("b", 300, "third, edited"), false));

        // "b" has the highest time stamp (300), so its edited text comes back, even though "c"
        // (200) was inserted later.
        assertEquals("third, edited", messages.getLatestMessage(resolver, "1_2").getContent());
        try (Cursor all = messages.createMessageLoader(context, "1_2", "1").loadInBackground()) {
            assertEquals(3, all.getCount());
        }
    }
}
