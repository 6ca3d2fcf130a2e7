/*
 * Keeps a single parameter row, holding a visitor id and a session counter, in the table parm of
 * database GmDbP. Reads and updates all target the row with _id 1, so createParm must have
 * inserted that row into a fresh table. The methods use mDb, so open() must be called first. On a
 * version change, the helper moves the table to parmBKP and recreates it empty.
 */
package com.elnetec.apm.uem.mobile.android.db.dt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.db.IDatabaseParm;
import com.elnetec.apm.uem.mobile.android.util.Utility;

public class DbParm implements IDatabaseParm {

	private static final String TAG = Global.LOG_PREFIX
			+ DbParm.class.getSimpleName();

	private static final String DBTBL = "parm";

	// Table columns
	private static final String DBKEYID = "_id";
	private static final String DBVISID = "visitorid";
	private static final String DBSESID = "sessionid";

	// Table columns defaults
	private static final int DBSESID_DEF = 0;
	private static final int DBVISID_DEF = 0;

	// Database table creation
	private static final String DATABASE_CREATE = "create table " + DBTBL + " (" + DBKEYID
			+ " integer primary key autoincrement ," + DBVISID + " integer not null," + DBSESID
			+ " integer not null);";

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DBNAME = "GmDbP";
	/**
	 * A different version makes onUpgrade leave the table empty, so row 1 has to be created again
	 * with createParm.
	 */
	private static final int DBVERSION = 4;

	private final Context mContext;

	public static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DBNAME, null, DBVERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (Global.DEBUG)
				Utility.zlogD(TAG, String.format(
						"Upgrading Db.Table(%s.%s) from version %s to %s", DBNAME, DBTBL, oldVersion,
						newVersion));
			String TABLE_BACKUP = DBTBL + "BKP";
			try {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_BACKUP);
			} catch (SQLException e) {
				Utility.zlogE(TAG, String.format("DROP TABLE IF EXISTS %sBKP failed:", DBTBL), e);
			}
			try {
				db.execSQL("ALTER TABLE " + DBTBL + " RENAME TO " + TABLE_BACKUP);
			} catch (SQLException e) {
				Utility.zlogE(TAG, String.format("ALTER TABLE %s RENAME TO %sBKP failed:", DBTBL,
						DBTBL), e);
			}
			try {
				onCreate(db);
			} catch (SQLException e) {
				Utility.zlogE(TAG, DATABASE_CREATE + "failed:", e);
			}
		}
	}

	public DbParm(Context context) {
		this.mContext = context;
	}

	/**
	 * Creates the helper and writable handle that all other methods depend on; mDb is null until
	 * this runs.
	 */
	public DbParm open() throws SQLException {
		mDbHelper = new DatabaseHelper(mContext);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		if (mDbHelper != null)
			mDbHelper.close();
	}

	@Override
	public long createParm() {
		ContentValues initialValues = new ContentValues();
		initialValues.put(DBVISID, DBVISID_DEF);
		initialValues.put(DBSESID, DBSESID_DEF);
		return mDb.insert(DBTBL, null, initialValues);
	}

	/**
	 * Removes all rows. Under AUTOINCREMENT, SQLite does not reuse ids, so a later createParm does
	 * not recreate _id 1.
	 */
	public boolean deleteParm() {
		return mDb.delete(DBTBL, null, null) > 0;
	}

	@Override
	public long incrParmSessionId() {
		final long rowId = 1L;
		Cursor cursor = mDb.query(true, DBTBL, new String[] { DBSESID }, DBKEYID + "=" + rowId,
				null, null, null, null, null);

		long newId = -1;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			int iDSESID = cursor.getColumnIndexOrThrow(DBSESID);
			long oldId = cursor.getLong(iDSESID);
			newId = oldId + 1;

			ContentValues args = new ContentValues();
			args.put(DBSESID, newId);
			int result = mDb.update(DBTBL, args, DBKEYID + "=" + rowId, null);
			if (result == 1) {
				if (Global.DEBUG)
					Utility.zlogD(TAG, String.format("incrParmSessionId rowId: %s SessionId: %s",
							rowId, newId));
			} else
				Utility.zlogE(TAG, "incrParmSessionId failed update.return:" + result);
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		return newId;
	}

	@Override
	public boolean updateParmVisitorId(long visitorId) {
		ContentValues args = new ContentValues();
		final long rowId = 1L;
		args.put(DBVISID, visitorId);
		return mDb.update(DBTBL, args, DBKEYID + "=" + rowId, null) > 0;
	}

	@Override
	public Long fetchParmVisitorId() throws SQLException {
		final long rowId = 1L;
		Cursor cursor = mDb.query(true, DBTBL, new String[] { DBVISID }, DBKEYID + "=" + rowId,
				null, null, null, null, null);
		Long visitorId = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			int iDBVISID = cursor.getColumnIndexOrThrow(DBVISID);
			visitorId = cursor.getLong(iDBVISID);
			cursor.close();
		} else {
			if (cursor != null)
				cursor.close();
		}

		return visitorId;
	}

}
