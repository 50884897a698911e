/*
 * Keeps the per-account chat room list in the room table, reached through the room content
 * provider URI. A lazily built single instance supplies two CursorLoader factories, one for the
 * visible room list and one for a room's name, and cursorToRoom and getRoomName turn their rows
 * into values. The write methods share one static lock and match rows by room_id together with
 * my_uid, so the same room can have a separate row for each account. saveRoom inserts or updates a
 * whole room, while updateRoomName and updateRoomLastMessage change only rooms that already exist.
 */
package chat.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import app.support.AppUtils;
import app.chat.model.MessageInfo;
import app.chat.model.RoomInfo;
import chat.provider.RoomContract;

public class RoomHelper {

  private static RoomHelper instance;
  private static final Object lock = new Object();
  private static final Uri roomUri = RoomContract.CONTENT_URI;

  private String TAG = "RoomHelper";
  /**
   * The column set for the room list and for cursorToRoom, which looks columns up by name, so a
   * cursor without them cannot be converted.
   */
  private final String[] projection = {
      "_id", "time_stamp", "last_msg_time",
      "unread_count", "content", "msg_type",
      "room_avatar", "room_id", "room_name",
      "chat_id", "contact_user_id",
      "last_send_chat_id", "chat_version"
  };

  /**
   * Only room_name, which is all getRoomName reads.
   */
  private final String[] roomNameProjection =
      new String[] { "room_name" };

  private RoomHelper() {
  }

  public static RoomHelper getInstance() {
    if (null == instance) {
      synchronized (RoomHelper.class) {
        if (null == instance) {
          instance = new RoomHelper();
        }
      }
    }
    return instance;
  }

  public CursorLoader createRoomListLoader(Context context, String accountUid) {
    // A room is listed for this account only when its room_state is not -1 and its content is
    // non-null, sorted by newest last message with time_stamp breaking ties. For example, a room
    // saved with null content stays out of the list until updateRoomLastMessage gives it content.
    return new CursorLoader(context, RoomContract.CONTENT_URI, projection,
        "my_uid = ? AND room_state != ? AND content IS NOT NULL ",
        new String[] { accountUid, "-1" },
        "last_msg_time DESC , time_stamp DESC ");
  }

  public CursorLoader createRoomNameLoader(Context context, String roomId, String myUid) {
    // Sorted by time_stamp ascending, so on a fresh cursor getRoomName reads the name from the
    // oldest matching row.
    return new CursorLoader(context, RoomContract.CONTENT_URI, roomNameProjection,
        "room_id = ? AND my_uid = ? ",
        new String[] { (roomId), myUid }, "time_stamp ASC ");
  }

  /**
   * Reads the row under the cursor without moving it; my_uid, msg_id and room_state are not read,
   * so those RoomInfo fields are not set here.
   */
  public RoomInfo cursorToRoom(final Cursor cursor) {
    RoomInfo roomInfo = new RoomInfo();

    String roomName = cursor.getString(cursor.getColumnIndex("room_name"));
    long timeStamp = cursor.getLong(cursor.getColumnIndex("time_stamp"));
    int unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
    String content = cursor.getString(cursor.getColumnIndex("content"));
    long lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_msg_time"));
    String msgType = cursor.getString(cursor.getColumnIndex("msg_type"));
    String roomId = cursor.getString(cursor.getColumnIndex("room_id"));
    String roomAvatar = cursor.getString(cursor.getColumnIndex("room_avatar"));
    String contactUserUID =
        cursor.getString(cursor.getColumnIndex(("contact_user_id")));
    String contactChatId = cursor.getString(cursor.getColumnIndex("chat_id"));
    String lastMessageChatId =
        cursor.getString(cursor.getColumnIndex("last_send_chat_id"));
    String lastChatVersion = cursor.getString(cursor.getColumnIndex("chat_version"));

    roomInfo.setLastMsgTime(lastMsgTime);
    roomInfo.setMsgContent(content);
    roomInfo.setMsgType(msgType);
    roomInfo.setRoomId(roomId);
    roomInfo.setRoomAvatar(roomAvatar);
    roomInfo.setUnReadCount(unreadCount);
    roomInfo.setRoomName(roomName);
    roomInfo.setTimeStamp(timeStamp);
    roomInfo.setContactChatId(contactChatId);
    roomInfo.setContactUserUid(contactUserUID);
    roomInfo.setLastMessageChatId(lastMessageChatId);
    roomInfo.setChatVersion(lastChatVersion);

    return roomInfo;
  }

  public boolean deleteRoom(ContentResolver resolver, String roomId, String myUid,
      boolean sendChange) {
    // Unlike the other writes, there is no try here, so a provider exception reaches the caller;
    // the lock is still released as the exception leaves the block.
    synchronized (lock) {
      boolean result = resolver.delete(roomUri,
          "room_id = ? AND my_uid = ? ",
          new String[] { roomId, myUid }) > 0;
      if (sendChange && result) {
        resolver.notifyChange(roomUri, null, false);
      }

      if (result) {
        AppUtils.logDebug(TAG, " delete success");
      }
      return result;
    }
  }

  public String getRoomName(Cursor cursor) {
    // Returns an empty string when the cursor has no rows. moveToNext advances from the cursor's
    // current position, so a cursor already past its first row yields the next row's name or the
    // empty string; the cursor is not closed here.
    String roomName = "";

    if (cursor.getCount() > 0) {
      AppUtils.logDebug(TAG, " cursor is not null ");
      if (cursor.moveToNext()) {
        roomName = cursor.getString(cursor.getColumnIndex("room_name"));
      }
    }
    return roomName;
  }

  /**
   * Upsert keyed on room_id plus myUid for the existence check and the update. The row's my_uid
   * column is taken from roomInfo, not from the myUid argument.
   */
  public boolean saveRoom(ContentResolver contentResolver, RoomInfo roomInfo, String myUid,
      boolean sendChange) {
    boolean result;
    synchronized (lock) {
      try {
        ContentValues values = new ContentValues();
        // room_state and unread_count are not put, so an insert starts them at 0 and an update
        // keeps their stored values; msg_id holds the room's last message id.
        values.put("time_stamp", roomInfo.getTimeStamp());
        values.put("content", roomInfo.getMsgContent());
        values.put("last_msg_time", roomInfo.getLastMsgTime());
        values.put("msg_type", roomInfo.getMsgType());
        values.put("msg_id", roomInfo.getLastMsgID());
        values.put("my_uid", roomInfo.getMyUid());
        values.put("room_avatar", roomInfo.getRoomAvatar());
        values.put("room_id", roomInfo.getRoomId());
        values.put("room_name", roomInfo.getRoomName());
        values.put("chat_id", roomInfo.getContactChatId());
        values.put("contact_user_id", roomInfo.getContactUserUid());
        values.put("last_send_chat_id", roomInfo.getLastMessageChatId());
        values.put("chat_version", roomInfo.getChatVersion());

        new StringBuilder().append("roomInfo info to ").append("=").append(
            roomInfo.toString());

        // The update matches room_id and myUid, so other accounts' rows for this room stay.
        if (isRoomExist(contentResolver, roomInfo.getRoomId(), myUid)) {
          result = contentResolver.update(roomUri, values,
              "room_id = ? AND my_uid = ? ", new String[] { roomInfo.getRoomId(), myUid }) > 0;
        } else {
          AppUtils.logDebug(TAG, "Data not exist. Process with insert");
          result = contentResolver.insert(roomUri, values) != null;
        }
        if (sendChange && result) {
          contentResolver.notifyChange(roomUri, null, false);
        }

        if (result) {
          AppUtils.logDebug(TAG, " insert success");
        }
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }
    return result;
  }

  /**
   * Checks whether a row with the given room id and user id exists in the room table.
   *
   * @param resolver Content resolver object.
   * @param roomId Chat room id.
   * @param myUid Id of the current user.
   */
  public boolean isRoomExist(ContentResolver resolver, String roomId, String myUid) {
    boolean result = false;
    // A null projection selects every column, though only the row count is used.
    Cursor cursor = resolver.query(roomUri, null,
        "room_id = ? AND my_uid = ? ",
        new String[] { roomId, myUid }, null);
    try {
      if (cursor != null && cursor.getCount() > 0) {
        result = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) cursor.close();
    }
    return result;
  }

  public boolean hasVisibleRoom(ContentResolver resolver, String roomId, String myUid) {
    boolean result = false;
    // Applies the same filter as createRoomListLoader, narrowed to one room_id, so it answers
    // whether that room would appear in the list.
    Cursor cursor = resolver.query(roomUri, null,
        "my_uid = ? AND room_state != ? AND room_id = ? AND content IS NOT NULL",
        new String[] { myUid, String.valueOf(-1), roomId }, null);
    try {
      if (cursor != null && cursor.getCount() > 0) {
        result = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) cursor.close();
    }
    return result;
  }

  /**
   * Rejects unknown rooms without inserting. Once the check passes, name and avatar change for
   * this account's row with this room_id.
   */
  public boolean updateRoomName(ContentResolver resolver, String roomId, String myUid,
      String roomName, String imgPath, boolean sendNotification) {
    boolean result;
    synchronized (lock) {
      try {
        ContentValues values = new ContentValues();
        // Both values are written even when one is null, which sets that column to NULL.
        values.put("room_name", roomName);
        values.put("room_avatar", imgPath);
        if (!isRoomExist(resolver, roomId, myUid)) {
          AppUtils.logDebug(TAG, " updateRoomName not exist fail");
          return false;
        }
        result = resolver.update(roomUri, values,
            "room_id = ? AND my_uid = ? ", new String[] { roomId, myUid }) > 0;
        if (sendNotification && result) {
          resolver.notifyChange(roomUri, null, false);
        }

        if (result) {
          AppUtils.logDebug(TAG, " updateRoomNameByRoomId success");
        }
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }
    return result;
  }

  public boolean updateRoomLastMessage(ContentResolver resolver, MessageInfo messageInfo,
      String myUid, boolean sendNotification) {
    boolean result;
    synchronized (lock) {
      try {
        ContentValues values = new ContentValues();
        // The message's time_stamp becomes last_msg_time, which orders createRoomListLoader, so
        // updating a room with a newer message moves it to the top. room_name, unread_count and
        // the room's own time_stamp are left as stored.
        values.put("content", messageInfo.getContent());
        values.put("last_msg_time", messageInfo.getTimeStamp());
        values.put("msg_type", messageInfo.getMsgType());
        values.put("msg_id", messageInfo.getMsgId());
        values.put("last_send_chat_id", messageInfo.getSenderChatId());
        // When this account has no row for the message's room, none is created and the method
        // returns false.
        if (isRoomExist(resolver, messageInfo.getRoomId(), myUid)) {
          result = resolver.update(roomUri, values,
              "room_id = ? AND my_uid = ? ", new String[] { messageInfo.getRoomId(), myUid }) > 0;
        } else {
          result = false;
        }

        if (sendNotification && result) {
          resolver.notifyChange(roomUri, null, false);
        }

        if (result) {
          AppUtils.logDebug(TAG, " update success");
        }
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }
    return result;
  }
}
