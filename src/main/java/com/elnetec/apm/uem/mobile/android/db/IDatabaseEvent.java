/*
 * Contract for an event store: the getters return column names for reading the cursor from
 * fetchEvents, alongside open/close, batch insert, and deletion by row, session or age.
 */
package com.elnetec.apm.uem.mobile.android.db;

import android.database.Cursor;

import java.util.LinkedList;

public interface IDatabaseEvent {

	public String getDbkeyid();

	public String getDbcdate();

	public String getDbobcv();

	public String getDboa();

	public String getDbsesid();

	public boolean deleteEvents(long rowId);

	public void cleanupEventsId(long maxCnt);

	public int cleanupEventsDate(long seconds);

	public void insertBatch(LinkedList<DatabaseWriteQueue.DatabaseRecord> dbRecordList);

	public Cursor fetchEvents();

	public int cleanupEventsRowCnt();

	public IDatabaseEvent open();

	public void close();

}
