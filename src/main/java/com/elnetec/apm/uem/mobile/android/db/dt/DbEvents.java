/*
 * Stores events in the SQLite table Events in database GmDb. Each row holds a session id, two
 * string values and a creation time in epoch seconds. The nested helper creates the table, and on
 * a version change it moves the old table to a backup and creates an empty one. Every method
 * except insertBatch uses mDb, so open() must run first; insertBatch opens and closes on its own.
 * Both cleanup methods delete whole sessions rather than single rows.
 */
package com.elnetec.apm.uem.mobile.android.db.dt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.db.DatabaseWriteQueue;
import com.elnetec.apm.uem.mobile.android.db.IDatabaseEvent;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.Iterator;
import java.util.LinkedList;

public class DbEvents implements IDatabaseEvent {

	private static final String TAG = Global.LOG_PREFIX
			+ DbEvents.class.getSimpleName();
	// Database table name
	private static final String DBTBL = "Events";

	// Table columns
	public static final String DBKEYID = "Id";
	public static final String DBSESID = "Sess";
	public static final String DBOBCV = "Obcv";
	public static final String DBOA = "Oa";
	public static final String DBCDATE = "Cts";

	// Database table columns creation
	private static final String DATABASE_CREATE = "create table " + DBTBL
			+ " (" + DBKEYID + " integer primary key autoincrement, " + DBSESID
			+ " integer not null," + DBOBCV + " string not null," + DBOA
			+ " string not null," + DBCDATE + " integer not null);";

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DBNAME = "GmDb";
	/**
	 * A different DBVERSION makes onUpgrade run on the next open, which moves existing rows to
	 * EventsBKP instead of migrating them.
	 */
	private static final int DBVERSION = 5;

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
						"Upgrading Db.Table(%s.%s) from version %s to %s.",
						DBNAME, DBTBL, oldVersion, newVersion));
			// Any earlier backup is dropped first so the rename has a free name. Each step logs
			// its own failure, and the next step still runs.
			String TABLE_BACKUP = DBTBL + "BKP";
			try {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_BACKUP);
			} catch (SQLiteException e) {
				Utility.zlogE(TAG, String.format("DROP TABLE IF EXISTS %sBKP failed",DBTBL), e);
			}
			try {
				db.execSQL("ALTER TABLE " + DBTBL + " RENAME TO " + TABLE_BACKUP);//rename to backup
			}
			catch (SQLiteException e){
				Utility.zlogE(TAG, String.format("ALTER TABLE %s RENAME TO %sBKP failed", DBTBL, DBTBL), e);
			}
			try {
				// The recreated table is empty; rows from before the upgrade remain only in
				// EventsBKP.
				onCreate(db);
			} catch (SQLiteException e) {
				Utility.zlogE(TAG, DATABASE_CREATE + "failed:", e);
			}
		}
	}

	public DbEvents(Context context) {
		this.mContext = context;
	}

	/**
	 * Creates the helper and the writable handle that every query method uses; mDb stays null
	 * until this runs.
	 */
	public DbEvents open() throws SQLException {
		mDbHelper = new DatabaseHelper(mContext);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		if (mDbHelper != null)
			mDbHelper.close();
	}

	/**
	 * Returns the total number of rows in the table and deletes nothing. Returns 0 if the
	 * statement throws IllegalStateException.
	 */
	public int cleanupEventsRowCnt() {
		int cnt = 0;
		try {
			SQLiteStatement stmt = mDb.compileStatement("select count(*) from "
					+ DBTBL);
			cnt = (int) stmt.simpleQueryForLong();
		} catch (IllegalStateException e) {
			Utility.zlogE(TAG, "cleanupEventsRowCnt failed: " + e);
		}
		return cnt;
	}

	/**
	 * Deletes every row of any session that has at least one row created before the cutoff. For
	 * example, with seconds 1000 and session 7 holding rows stamped 900 and 1100, both rows go.
	 * Returns the number of rows deleted, or -1 if delete threw.
	 */
	public int cleanupEventsDate(long seconds) {
		String where = DBSESID + " in (select " + DBSESID + " from " + DBTBL
				+ " where (" + DBCDATE + " < \"" + seconds + "\") group by "
				+ DBSESID + " )";
		int purged = -1;
		try {
			purged = mDb.delete(DBTBL, where, null);
		} catch (SQLiteException e) {
			Utility.zlogE(TAG, String.format("cleanupEvents where: %s failedSQLiteEx:",
					where), e); 
		} catch(IllegalStateException e){
			Utility.zlogE(TAG, String.format("cleanupEvents where: %s failedIllegalStateEx:",
					where), e); 
		}
		if (Global.DEBUG)
			Utility.zlogD(TAG, "cleanupEvents After purge Rows Deleted:"
					+ purged);
		return purged;
	}
	
	/**
	 * Deletes all rows of the session that owns the row whose Id equals maxCnt. For example, if
	 * row 50 belongs to session 3, maxCnt 50 removes every session-3 row; an unmatched id removes
	 * nothing. The count is only logged.
	 */
	public void cleanupEventsId(long maxCnt){
		String where = DBSESID + " in (select " + DBSESID + " from " + DBTBL
				+ " where (" + DBKEYID + " =" + maxCnt + ") group by "
				+ DBSESID + " )";
		
		int purged =-1;
		try {
			purged = mDb.delete(DBTBL, where, null);
		} catch (SQLiteException e) {
			Utility.zlogE(TAG, String.format("cleanupEvents where: %s failed:", where), e);
		}
		if (Global.DEBUG)
			Utility.zlogD(TAG, "cleanupEvents After purge Rows Deleted:"
					+ purged);
		
	}

	public long createEvents(String obcv, String oa, Long sessionId) {
		// Epoch seconds, the same unit that cleanupEventsDate compares against.
		Long currentDate = System.currentTimeMillis() / 1000L;
		ContentValues initialValues = new ContentValues();
		initialValues.put(DBSESID, sessionId);
		initialValues.put(DBOBCV, obcv);
		initialValues.put(DBOA, oa);
		initialValues.put(DBCDATE, currentDate);
		return mDb.insert(DBTBL, null, initialValues);
	}

	/**
	 * Synchronizing on this keeps concurrent batches on one instance from interleaving open,
	 * transaction and close. Any exception before setTransactionSuccessful leaves the transaction
	 * unmarked, so endTransaction rolls back the whole batch. SQLiteDatabase.insert reports a
	 * failed row by returning -1 rather than throwing, so such a row does not abort the batch.
	 */
	public void insertBatch(LinkedList<DatabaseWriteQueue.DatabaseRecord> dbRecordList) {
		Iterator<DatabaseWriteQueue.DatabaseRecord> iterator = dbRecordList.iterator();
		synchronized(this) {
			boolean inTxn = false;
			try {
				open();
				mDb.beginTransaction();
				inTxn = true;
				while (iterator.hasNext()) {
					DatabaseWriteQueue.DatabaseRecord dbRecord = iterator.next();
	
					// Each row is stamped when it is written here, not when it was queued.
					Long currentDate = System.currentTimeMillis() / 1000L;
					ContentValues initialValues = new ContentValues();
					initialValues.put(DBSESID, dbRecord.sessionId);
					initialValues.put(DBOBCV, dbRecord.sObvc);
					initialValues.put(DBOA, dbRecord.sOa);
					initialValues.put(DBCDATE, currentDate);
					mDb.insert(DBTBL, null, initialValues);
				}
				mDb.setTransactionSuccessful();
			} catch (Exception e) {
				Utility.zlogE(TAG, "Error inserting batch record into database.", e);
			}
			finally {
				// endTransaction is called only after beginTransaction has succeeded. close() runs
				// in every case, so an instance opened before this call is closed afterwards and
				// must be reopened.
				if (inTxn)
					mDb.endTransaction();
				close();
			}
		}
	}

	public boolean deleteEvents(long rowId) {
		// Id is the primary key, so this removes at most one row and returns true only if that row
		// existed.
		return mDb.delete(DBTBL, DBKEYID + "=" + rowId, null) > 0;
	}

	public boolean deleteEvents() {
		// Removes every row; returns false when the table was already empty.
		return mDb.delete(DBTBL, null, null) > 0;
	}

	public boolean updateEvents(long rowId, String obvc, String oa) {
		ContentValues args = new ContentValues();
		args.put(DBOBCV, obvc);
		args.put(DBOA, oa);
		return mDb.update(DBTBL, args, DBKEYID + "=" + rowId, null) > 0;
	}

	/**
	 * Returns {Obcv, Oa} for the given Id, or null when no row matches.
	 */
	public String[] fetchEventsData(long keyrowId) throws SQLException {
		Cursor cursor = mDb.query(true, DBTBL, new String[] { DBOBCV, DBOA },
				DBKEYID + "=" + keyrowId, null, null, null, null, null);

		if (cursor != null) {
			if (!cursor.moveToFirst()) {
				cursor.close();
				return null;
			}
			int iDBOBCV = cursor.getColumnIndexOrThrow(DBOBCV);
			int iDBOA = cursor.getColumnIndexOrThrow(DBOA);

			String sObcv = cursor.getString(iDBOBCV);
			String soA = cursor.getString(iDBOA);
			cursor.close();
			return new String[] { sObcv, soA };
		}
		return null;
	}

	/**
	 * DISTINCT cannot merge rows because the unique Id is among the selected columns, so every row
	 * is returned. The cursor is positioned on the first row, and the caller must close it.
	 */
	public Cursor fetchEvents() throws SQLException {
		final boolean DISTINCT = true;
		Cursor cursor = mDb.query(DISTINCT, DBTBL, new String[] { DBKEYID,
				DBSESID, DBOBCV, DBOA, DBCDATE }, null, null, null, null, null,
				null);

		if (cursor != null)
			cursor.moveToFirst();

		return cursor;
	}

	/**
	 * These getters let code holding only the interface look up cursor columns by name.
	 */
	public String getDbkeyid() {
		return DBKEYID;
	}

	public String getDbcdate() {
		return DBCDATE;
	}

	public String getDbobcv() {
		return DBOBCV;
	}

	public String getDboa() {
		return DBOA;
	}

	public String getDbsesid() {
		return DBSESID;
	}

}
