/*
 * Wraps one SQLite database behind delete, insert, update and raw-query helpers, and each helper
 * opens the database on demand first. Every helper catches any exception, passes it to the
 * subclass's onError and returns -1 or null instead of throwing. The inner DatabaseHelper creates
 * the message-group, message, log and key-value tables when the file is first created, and on a
 * version change it only logs.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.notification.TmsLogger;

public abstract class AppDatabase {
    /**
     * Static and mutable, so whatever name and version are set when openDatabase next builds a
     * helper apply to every instance.
     */
    public static String DATABASE_NAME = "default.db";
    public static int DATABASE_VERSION = 1;
    public final Context context;
    public SQLiteDatabase database;

    public AppDatabase(Context context) {
        this.context = context;
    }

    public final long delete(String table, String where, String[] whereArgs) {
        try {
            openDatabase(this.context);
            // The int row count is widened to long; -1 means a caught error.
            return this.database.delete(table, where, whereArgs);
        } catch (Exception e) {
            onError(e);
            return -1L;
        }
    }

    public final long insert(String table, ContentValues insert) {
        try {
            openDatabase(this.context);
            // SQLiteDatabase.insert also returns -1 when no row is inserted, so callers cannot
            // tell that case from a caught exception.
            return this.database.insert(table, null, insert);
        } catch (Exception e) {
            onError(e);
            return -1L;
        }
    }

    public final void openDatabase(Context context) {
        SQLiteDatabase db = this.database;
        // A new helper is built whenever the handle is null or closed, so a closed database is
        // reopened on the next call.
        if (db == null || !db.isOpen()) {
            this.database = new DatabaseHelper(context, DATABASE_NAME, DATABASE_VERSION).getWritableDatabase();
        }
    }

    public final Cursor rawQuery(String sql) {
        try {
            openDatabase(this.context);
            // No selection arguments are passed, so sql must be complete with no ? placeholders;
            // the caller owns the returned cursor and must close it.
            return this.database.rawQuery(sql, null);
        } catch (Exception e) {
            onError(e);
            return null;
        }
    }

    public final long update(String table, ContentValues update, String where, String[] whereArgs) {
        try {
            openDatabase(this.context);
            return this.database.update(table, update, where, whereArgs);
        } catch (Exception e) {
            onError(e);
            return -1L;
        }
    }

    public abstract void onError(Exception e);

    public final class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name, int version) {
            super(context, name, (SQLiteDatabase.CursorFactory) null, version);
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public final void onCreate(SQLiteDatabase db) {
            TmsLogger.info("onDBCreate");
            db.execSQL("CREATE TABLE TBL_MSG_GRP( _id INTEGER PRIMARY KEY AUTOINCREMENT, USER_MSG_ID INTEGER, MSG_GRP_NM TEXT, MSG_TEXT TEXT, MSG_GRP_CD TEXT, MSG_ID INTEGER, MSG_TYPE TEXT, NEW_MSG_CNT INTEGER DEFAULT 0, REG_DATE TEXT );");
            db.execSQL("CREATE TABLE TBL_MSG( _id INTEGER PRIMARY KEY AUTOINCREMENT, USER_MSG_ID INTEGER, MSG_GRP_NM TEXT, APP_LINK TEXT, ICON_NAME TEXT, MSG_ID INTEGER, PUSH_TITLE TEXT, PUSH_MSG TEXT, PUSH_IMG TEXT, MSG_TEXT TEXT, MAP1 TEXT, MAP2 TEXT, MAP3 TEXT, MSG_TYPE TEXT, READ_YN TEXT, DEL_YN TEXT, EXPIRE_DATE TEXT, REG_DATE TEXT, MSG_GRP_CD TEXT, TARGET_TYPE TEXT );");
            db.execSQL("CREATE TABLE TBL_LOGS(_ID INTEGER PRIMARY KEY AUTOINCREMENT, _DATE TEXT, _TIME TEXT, LOG_TYPE_FLAG TEXT, API TEXT, PARAM TEXT, RESULT TEXT, PRIVATELOG TEXT );");
            db.execSQL("CREATE TABLE TBL_DATA( KEY TEXT, VALUE TEXT );");
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            TmsLogger.info("onUpgrade:Upgrading database from version " + oldVersion + " to " + newVersion);
        }
    }
}
