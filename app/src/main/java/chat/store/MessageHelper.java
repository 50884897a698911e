/*
 * Reads and writes chat messages through the message content provider URI rather than the database
 * directly. A single lazily built instance holds the column projection used by the two
 * CursorLoader factories and by cursorToMessage, which turns one row into a MessageInfo. The write
 * methods take the shared static lock, most of them check for the row with a query first, and they
 * notify observers of the message URI only when the write changed something and the caller asked.
 * Writes report failure as false instead of throwing, and the read-only queries run outside the
 * lock.
 */
package chat.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.tencent.bugly.crashreport.CrashReport;

import app.support.AppUtils;
import app.chat.model.MessageInfo;
import chat.provider.MessageContract;

public class MessageHelper {

  private static MessageHelper instance;
  /**
   * Static, so every write in this class is serialized against the others, even when they come
   * from different threads.
   */
  private static final Object lock = new Object();
  private static final Uri messageUri = MessageContract.CONTENT_URI;

  private String TAG = "MessageHelper";

  /**
   * cursorToMessage looks columns up by name, so any cursor passed to it must include these
   * columns; my_uid, _id and duration are selected but not copied into the MessageInfo.
   */
  private final String[] projection = {
      "_id", "my_uid", "msg_state",
      "time_stamp", "sent_state", "sender_chat_id",
      "sender_user_id", "room_id", "msg_type",
      "msg_id", "content",
      "extra_info", "duration"
  };

  private MessageHelper() {
  }

  public static MessageHelper getInstance() {
    if (null == instance) {
      synchronized (MessageHelper.class) {
        if (null == instance) {
          instance = new MessageHelper();
        }
      }
    }
    return instance;
  }

  /**
   * Rows are limited to one room and one account and sorted oldest first, so position 0 holds the
   * earliest time_stamp.
   */
  public CursorLoader createMessageLoader(Context context, String roomId, String myUid) {
    return new CursorLoader(context, MessageContract.CONTENT_URI, projection,
        "room_id = ? AND my_uid = ? ",
        new String[] { (roomId), myUid }, "time_stamp ASC ");
  }

  /**
   * Only rows whose msg_type is m.image; with no sort order given, the row order is whatever the
   * provider returns.
   */
  public CursorLoader createImageMessageLoader(Context context, String roomId, String myUid) {
    return new CursorLoader(context, MessageContract.CONTENT_URI, projection,
        "room_id = ? AND msg_type = ? AND my_uid = ? ",
        new String[] { (roomId), "m.image", myUid }, null);
  }

  /**
   * The cursor must already sit on a row; the method reads that row and neither moves nor closes
   * the cursor.
   */
  public MessageInfo cursorToMessage(final Cursor cursor) {
    MessageInfo messageInfo = new MessageInfo();
    String messageId = cursor.getString(cursor.getColumnIndex("msg_id"));
    String roomId = cursor.getString(cursor.getColumnIndex("room_id"));
    String msgContent =
        (cursor.getString(cursor.getColumnIndex("content")));
    String msgType = cursor.getString(cursor.getColumnIndex("msg_type"));
    int sendState = cursor.getInt(cursor.getColumnIndex("sent_state"));
    int msgState =
        (cursor.getInt(cursor.getColumnIndex("msg_state")));
    long timeStamp = cursor.getLong(cursor.getColumnIndex("time_stamp"));
    String senderChatId =
        (cursor.getString(cursor.getColumnIndex("sender_chat_id")));
    String senderUid =
        cursor.getString(cursor.getColumnIndex("sender_user_id"));
    String extraInfo = cursor.getString(cursor.getColumnIndex("extra_info"));

    messageInfo.setContent(msgContent);
    messageInfo.setMsgId(messageId);
    messageInfo.setMsgType(msgType);
    messageInfo.setRoomId(roomId);
    messageInfo.setSendState(sendState);
    messageInfo.setMsgState(msgState);
    messageInfo.setTimeStamp(timeStamp);
    messageInfo.setSenderChatId(senderChatId);
    messageInfo.setSenderUid(senderUid);
    messageInfo.setExtraInfo(extraInfo);

    return messageInfo;
  }

  public boolean deleteMessage(ContentResolver resolver, String msgId, boolean sendNotification) {
    boolean result;
    synchronized (lock) {
      try {
        // Deletes by msg_id alone, across every room and account; the result is true only if at
        // least one row was removed.
        result = resolver.delete(messageUri, "msg_id = ? ",
            new String[] { msgId }) > 0;
        if (sendNotification && result) {
          // A null observer and false for network sync notify every observer registered on the
          // message URI.
          resolver.notifyChange(messageUri, null, false);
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

  public boolean deleteRoomMessages(ContentResolver resolver, String roomId, String myUid,
      boolean sendChange) {
    boolean result;
    synchronized (lock) {
      try {
        // Removes one room's history for one account; other accounts' messages in the same room
        // stay.
        result = resolver.delete(messageUri, "room_id = ? AND my_uid = ? ",
            new String[] { (roomId), myUid }) > 0;
        if (sendChange && result) {
          resolver.notifyChange(messageUri, null, false);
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

  public MessageInfo getLatestMessage(ContentResolver contentResolver, String roomId) {
    // The limit is appended to the sort clause, so at most one row comes back, the newest by
    // time_stamp, and it is not filtered by my_uid. The query sits outside the try, so an
    // exception it throws reaches the caller.
    Cursor cursor = contentResolver.query(messageUri, projection,
        "room_id = ? ",
        new String[] { roomId }, "time_stamp DESC limit 1 ");
    try {
      if (null != cursor && cursor.getCount() > 0) {
        // The loop returns on its first row, and the finally block still closes the cursor before
        // that value is returned.
        while (cursor.moveToNext()) {
          return cursorToMessage(cursor);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }

  public boolean saveMessage(ContentResolver contentResolver, MessageInfo messageInfo,
      boolean sendChange) {
    boolean result;
    synchronized (lock) {
      try {
        // extra_info and duration are not put, so an update keeps their stored values and an
        // insert leaves them at the column defaults.
        ContentValues values = new ContentValues();
        values.put("msg_id", messageInfo.getMsgId());
        values.put("room_id", messageInfo.getRoomId());
        values.put("content", messageInfo.getContent());
        values.put("msg_type", messageInfo.getMsgType());
        values.put("sent_state", messageInfo.getSendState());
        values.put("time_stamp", messageInfo.getTimeStamp());
        values.put("sender_chat_id", messageInfo.getSenderChatId());
        values.put("my_uid", messageInfo.getMyUid());
        values.put("sender_user_id", messageInfo.getSenderUid());
        values.put("msg_state", messageInfo.getMsgState());

        AppUtils.logDebug(TAG, "message info to =" + messageInfo.toString());

        // Existence is checked by msg_id and room_id together, but the update below matches on
        // msg_id alone.
        if (isMessageInRoom(contentResolver, messageInfo.getMsgId(), messageInfo.getRoomId())) {
          result = contentResolver.update(messageUri, values,
              "msg_id = ? ", new String[] { messageInfo.getMsgId() }) > 0;
        } else {
          AppUtils.logDebug(TAG, "Data not exist. Process with insert");
          // insert returns the new row's URI, and a null URI counts as failure.
          result = contentResolver.insert(messageUri, values) != null;
        }
        if (sendChange && result) {
          contentResolver.notifyChange(messageUri, null, false);
        }

        if (result) {
          AppUtils.logDebug(TAG, " insert success");
        }
      } catch (Throwable t) {
        CrashReport.postCatchedException(t);
        result = false;
      }
    }
    return result;
  }

  public boolean isMessageExist(ContentResolver resolver, String msgId) {
    boolean result = false;
    // Only _id is selected because the method uses nothing but the count of matching rows.
    Cursor cursor = resolver.query(messageUri, new String[] { "_id" },
        "msg_id = ? ",
        new String[] { msgId }, null);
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

  public boolean isMessageInRoom(ContentResolver resolver, String msgId, String roomId) {
    boolean result = false;
    Cursor cursor = resolver.query(messageUri, new String[] { "_id" },
        "msg_id = ? AND room_id = ? ",
        new String[] { msgId, roomId }, null);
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

  public boolean updateMessageState(ContentResolver resolver, String messageId, int msgState,
      boolean sendChange) {
    // Stays false when no row has this msg_id, so the method then returns false without updating
    // or notifying.
    boolean result = false;
    synchronized (lock) {
      try {
        ContentValues values = new ContentValues();
        values.put("msg_state", msgState);
        // Check if the message is inserted.
        if (isMessageExist(resolver, messageId)) {
          result = resolver.update(messageUri, values,
              "msg_id = ? ", new String[] { messageId }) > 0;
        }
        if (sendChange && result) {
          resolver.notifyChange(messageUri, null, false);
        }
        if (result) {
          AppUtils.logDebug(TAG, " update success");
        }
      } catch (Exception e) {
        e.printStackTrace();
        CrashReport.postCatchedException(e);
        return false;
      }
    }
    return result;
  }

  /**
   * Update message sending state of message.
   *
   * @param resolver Content Resolver.
   * @param messageId Message id.
   * @param sentState New sent state.
   * @param sendChange Whether observers are notified of the change.
   */
  public boolean updateSentState(ContentResolver resolver, String messageId, int sentState,
      boolean sendChange) {
    boolean result = false;
    synchronized (lock) {
      try {
        ContentValues values = new ContentValues();
        values.put("sent_state", sentState);
        if (isMessageExist(resolver, messageId)) {
          result = resolver.update(messageUri, values,
              "msg_id = ? ", new String[] { messageId }) > 0;
        }
        if (sendChange && result) {
          resolver.notifyChange(messageUri, null, false);
        }
        if (result) {
          AppUtils.logDebug(TAG, " update success");
        }
      } catch (Exception e) {
        e.printStackTrace();
        CrashReport.postCatchedException(e);
        return false;
      }
    }
    return result;
  }


  public boolean updateSentStateAndId(ContentResolver resolver, String messageId, String newMessageId, int sentState,
      boolean sendChange) {
    boolean result = false;
    synchronized (lock) {
      try {
        ContentValues values = new ContentValues();
        values.put("sent_state", sentState);
        // The row found by the old id gets the new sent state and newMessageId in one update;
        // after that, only newMessageId finds it.
        values.put("msg_id", newMessageId);
        if (isMessageExist(resolver, messageId)) {
          result = resolver.update(messageUri, values,
                  "msg_id = ? ", new String[] { messageId }) > 0;
        }

        if (sendChange && result) {
          resolver.notifyChange(messageUri, null, false);
        }

        if (result) {
          AppUtils.logDebug(TAG, " update success");
        }
      } catch (Throwable t) {
        CrashReport.postCatchedException(t);
        return false;
      }
    }
    return result;
  }


}
