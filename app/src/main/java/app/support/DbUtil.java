package app.support;

import net.sqlcipher.database.SQLiteDatabase;

/** Schema changes for the database upgrades. */
public class DbUtil {
    /** Adds a column of the given type or default clause, e.g. "NULL". */
    public static void addColumn(SQLiteDatabase db, String table, String column, String type) {
        // The pieces are joined unquoted, so each must already be valid SQL.
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
    }
}
