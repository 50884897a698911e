/*
 * Opens the SQLCipher-encrypted chat.db at schema version 5, creates the message and room tables
 * on first open, and patches older schemas on upgrade. onCreate and onUpgrade both use the static
 * createTable, createUniqueIndex and dropIndex helpers. The index helpers catch and report their
 * own failures, so one failed step does not stop the rest. The cipher key is cached in a static
 * field shared by every instance.
 */
package chat.store;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import app.support.AppUtils;
import app.support.DbUtil;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class ChatDbHelper extends SQLiteOpenHelper {

  private static String TAG = "ChatDBHelper";
  /**
   * Filled once by getKey and then returned unchanged for the life of the process.
   */
  private static byte[] cipherKey;

  public ChatDbHelper(Context context) {
    super(context, "chat.db", null, 5);
  }

  public static void createTable(SQLiteDatabase db, String tableName) {
    String sql = "";
    // Name matching ignores case, so "ROOM" also builds the room table; any other name leaves sql
    // empty and nothing is executed.
    if ("room"
        .equalsIgnoreCase(tableName)) {
      sql = "CREATE TABLE if not exists "
          + "room"
          + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
          + "room_name TEXT NULL, room_id TEXT NULL , my_uid TEXT NULL, room_avatar TEXT NULL, "
          + "content TEXT NULL, msg_id TEXT NULL, last_msg_time LONG DEFAULT 0, "
          + "room_state INTEGER DEFAULT 0, unread_count INTEGER DEFAULT 0, "
          + "msg_type TEXT NULL, "
          + "contact_user_id TEXT NULL, chat_id TEXT NULL, last_send_chat_id TEXT NULL, chat_version TEXT NULL, time_stamp LONG NULL ); ";
    } else if ("message".equalsIgnoreCase(tableName)) {
      // msg_id is declared UNIQUE here, so a second row with an existing msg_id is rejected by the
      // database.
      sql = "CREATE TABLE if not exists "
          + "message"
          + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
          + "duration INTEGER DEFAULT 0, "
          + "extra_info TEXT NULL, content TEXT NULL, msg_id TEXT NULL UNIQUE , my_uid TEXT NULL , msg_type TEXT NULL, "
          + "room_id TEXT NULL, msg_state INTEGER DEFAULT 0, read_state INTEGER DEFAULT 0, "
          + "sender_user_id TEXT NULL, sender_chat_id TEXT NULL, sent_state INTEGER DEFAULT 0, "
          + "time_stamp LONG  NULL  ); ";
    }

    if (!sql.isEmpty()) {
      db.execSQL(sql);
    }
  }

  private static void createUniqueIndex(SQLiteDatabase db, String index, String table,
      String colmunName) {
    try {
      // There is no IF NOT EXISTS, so this throws when the index already exists; the catch reports
      // it, logs fail, and the caller carries on.
      db.execSQL(
          "CREATE UNIQUE INDEX " + index + " ON " + table + "(" + colmunName + ")");
      AppUtils.logDebug(TAG, "create index " + index + " success");
    } catch (Throwable t) {
      CrashReport.postCatchedException(t);
      AppUtils.logDebug(TAG, "create index " + index + " fail");
    }
  }

  private static void dropIndex(SQLiteDatabase db, String index) {
    try {
      db.execSQL("DROP INDEX IF EXISTS " + index);
    } catch (Throwable e) {
      CrashReport.postCatchedException(e);
    }
  }

  public byte[] getKey(Context context) {
    // The lock is taken only while the key is unset, and the inner check stops a thread that
    // waited on the lock from fetching the key a second time.
    if (null == cipherKey) {
      synchronized (ChatDbHelper.class) {
        if (null == cipherKey) {
          cipherKey = AppUtils.getCipherKeyBytes();
        }
      }
    }
    return cipherKey;
  }

  @Override public void onCreate(SQLiteDatabase db) {
    AppUtils.logDebug(TAG, "onCreate");
    try {
      createTable(db, "message");
      createTable(db, "room");
      createUniqueIndex(db, "msg_id_index", "message", "msg_id");
    } catch (Exception e) {
      e.printStackTrace();
      AppUtils.logDebug(TAG, "create fail =" + e.getMessage());
    }
  }

  @Override public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    AppUtils.logDebug(TAG, "onDowngrade oldVersion=" + oldVersion
        + " newVersion="
        + newVersion);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    AppUtils.logDebug(TAG, "onUpgrade oldVersion=" + oldVersion
        + " newVersion="
        + newVersion);
    // Only the branch for the starting version runs: opening a version-1 file adds chat_id,
    // contact_user_id, last_send_chat_id and chat_version to room and builds msg_id_index, and
    // nothing else.
    if (oldVersion == 1) {
      DbUtil.addColumn(db, "room", "chat_id", "NULL");
      DbUtil.addColumn(db, "room",
          "contact_user_id", "NULL");
      DbUtil.addColumn(db, "room",
          "last_send_chat_id", "NULL");
      DbUtil.addColumn(db, "room",
          "chat_version", "NULL");
      createUniqueIndex(db, "msg_id_index", "message",
          "msg_id");
    } else if (oldVersion == 2) {
      dropIndex(db, "Msg_index");
      dropIndex(db, "Msg_index");
      createUniqueIndex(db, "msg_id_index", "message",
          "msg_id");
      DbUtil.addColumn(db, "room",
          "chat_version", "NULL");
    } else if (oldVersion == 3) {
      DbUtil.addColumn(db, "room",
          "chat_version", "NULL");
    } else if (oldVersion == 4) {
      dropIndex(db, "room_id_index");
    }
  }
}
