/*
 * Routes every content call to one of two tables, picked by the URI's last path segment, and runs
 * it on a single SQLCipher database. The database is opened on the first call rather than in
 * onCreate, and one handle is kept for the provider's life. Query cursors are registered on their
 * URI so that a loader watching that URI can be told of changes.
 */
package chat.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import chat.store.ChatDbHelper;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * The chat store: MessageContract and RoomContract, one table each, in ChatDbHelper's encrypted
 * database, which opens with its key on first use.
 */
public class ChatProvider extends ContentProvider {
    public static final String AUTHORITY = "com.sneakergif.whisper2.chat";
    /**
     * Built in onCreate. db stays null until the first call to db() opens the database with the
     * helper's key.
     */
    private ChatDbHelper helper;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        helper = new ChatDbHelper(getContext());
        return true;
    }

    /**
     * Synchronized so that calls arriving together open the database only once. The key lookup and
     * the opening happen here, on first use, not in onCreate.
     */
    private synchronized SQLiteDatabase db() {
        if (db == null) {
            db = helper.getWritableDatabase(helper.getKey(getContext()));
        }
        return db;
    }

    /** "room" or "message", from the path; any other path is refused. */
    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (!"room".equals(table) && !"message".equals(table)) {
            throw new IllegalArgumentException("unknown uri " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping and no having clause, so rows come back as stored, filtered and sorted only
        // by the caller's arguments.
        Cursor cursor = db().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 when the row is not written, and the caller then gets
        // null. On success with id 7 it gets …/message/7.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed. A null selection applies to every row of the table.
        return db().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always a directory type, for example
        // vnd.android.cursor.dir/com.sneakergif.whisper2.chat.room.
        return "vnd.android.cursor.dir/" + AUTHORITY + "." + table(uri);
    }
}
