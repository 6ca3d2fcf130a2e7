/*
 * Local SQLite store for push messages and logs, built on AppDatabase's insert, update and
 * rawQuery helpers. Messages go into TBL_MSG, where they are updated by USER_MSG_ID and marked
 * read by MSG_ID. Logs go into TBL_LOGS with columns chosen by the log type, and key lookups read
 * TBL_DATA. Queries built as SQL text pass each value through escapeSql, while updates bind their
 * values as arguments. onError, overridden from AppDatabase, logs the message and stack trace.
 */
package app.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.database.AppDatabase;

import app.notification.ConfigSource;

import app.notification.StringUtils;
import app.notification.TmsLogger;

import app.messages.LogEntry;

public final class MessageDb extends AppDatabase {
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	public static MessageDb instance;
	public static MessageDb alternateInstance;

	public MessageDb(Context context) {
		super(context);
	}

	public static  MessageDb getInstance(Context context) {
		if(instance == null) {
			instance = new MessageDb(context);
			// Runs only while instance is null, so the shared AppDatabase name and version are set
			// once, after the first constructor call has returned.
			AppDatabase.DATABASE_NAME = "tms_1.0.db";
			AppDatabase.DATABASE_VERSION = 1;
		}
		return instance;
	}

	@Override
	public void onError(Exception exc)
	{
		TmsLogger.error("printError:" + exc.getMessage());
		exc.printStackTrace();
	}

	public void insertLog(LogEntry logEntry)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("_DATE", logEntry.date);
		contentValues.put("_TIME", logEntry.time);
		contentValues.put("LOG_TYPE_FLAG", logEntry.logType);
		// If it's a log api
		if ("A".equals(logEntry.logType)) {
			contentValues.put("API", logEntry.api);
			contentValues.put("PARAM", logEntry.param);
			contentValues.put("RESULT", logEntry.result);
		}
		else
		{
			// else if it's a private log
			if ("P".equals(logEntry.logType)) {
				contentValues.put("PRIVATELOG", logEntry.privateLog);
			}
		}

		// Columns that do not fit the type are left out of the row; for a type other than "A" or
		// "P", only date, time and type are stored.
		insert("TBL_LOGS", contentValues);
	}

	public void insertMessage(ConfigSource config)
	{
		ContentValues contentValues = new ContentValues();
		// Every field is written as given, nulls included, and MSG_ID is set here; updateMessage
		// never changes MSG_ID and may skip the group code and delete flag.
		contentValues.put("USER_MSG_ID", config.userMsgId);
		contentValues.put("MSG_GRP_NM", config.msgGrpNm);
		contentValues.put("APP_LINK", config.appLink);
		contentValues.put("ICON_NAME", config.iconName);
		contentValues.put("MSG_ID", config.msgId);
		contentValues.put("PUSH_TITLE", config.pushTitle);
		contentValues.put("PUSH_MSG", config.pushMsg);
		contentValues.put("PUSH_IMG", config.pushImg);
		contentValues.put("MSG_TEXT", config.msgText);
		contentValues.put("MAP1", config.map1);
		contentValues.put("MAP2", config.map2);
		contentValues.put("MAP3", config.map3);
		contentValues.put("MSG_TYPE", config.msgType);
		contentValues.put("DEL_YN", config.delYn);
		contentValues.put("READ_YN", config.readYn);
		contentValues.put("EXPIRE_DATE", config.expireDate);
		contentValues.put("REG_DATE", config.regDate);
		contentValues.put("MSG_GRP_CD", config.msgGrpCd);
		contentValues.put("TARGET_TYPE", config.targetType);

		insert("TBL_MSG", contentValues);
	}

	public boolean existsMessage(String userMsgId)
	{

		// Rows in group '999999' are excluded, so an id found only in that group reports false;
		// escaping turns ab'c into ab''c inside the literal.
		Cursor cursor = rawQuery("SELECT *  FROM TBL_MSG WHERE USER_MSG_ID='" + escapeSql(userMsgId) + "' AND MSG_GRP_CD!='999999'");

		if (cursor == null)
		{
			if (cursor != null && !cursor.isClosed())

				cursor.close();
			// A null cursor counts as no match.
			return false;
		}
		try
		{
			// True only when at least one row matched; an exception while counting yields false,
			// and the finally block closes the cursor on every path.
			boolean bool = cursor.getCount() < 1;
			if (bool) {
				if (!cursor.isClosed())
					cursor.close();
				return false;
			}
			if (!cursor.isClosed())
				cursor.close();
			return true;
		}
		catch (Exception localException)
		{
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		finally
		{
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return false;
	}

	public Cursor queryData(String value)
	{
		// Returns the open cursor, which the caller must close.
		String _str = "SELECT *  FROM TBL_DATA WHERE KEY='" + escapeSql(value) + "'";
		return rawQuery(_str);
	}

	public String getLastMessageId()
	{
		// Takes the largest USER_MSG_ID, by the column's sort order, among rows with DEL_YN 'N'
		// outside group 999999.
		Cursor localCursor = rawQuery("SELECT USER_MSG_ID FROM TBL_MSG WHERE DEL_YN='N' AND MSG_GRP_CD!='999999' ORDER BY USER_MSG_ID DESC LIMIT 1");
		try
		{
			String str = "";
			if (localCursor.moveToFirst())
				str = localCursor.getString(0);
			if (!TextUtils.isEmpty(str))
			{
				// When the cursor is still open, this early return leaves closing it to the
				// finally block.
				if (!localCursor.isClosed())
					return str;
				localCursor.close();
				return str;
			}
			if (!localCursor.isClosed())
				localCursor.close();
			// No row, or an empty id, gives "-1"; so does any exception in the block above.
			return "-1";
		}
		catch (Exception localException)
		{
			if ((localCursor != null) && (!localCursor.isClosed()))
				localCursor.close();
			return "-1";
		}
		finally
		{
			if ((localCursor != null) && (!localCursor.isClosed()))
				localCursor.close();
		}
	}

	public Cursor queryLogs(String logType, String date)
	{
		// Both values are escaped into the SQL text; rows come back ordered by _ID ascending, and
		// the caller must close the cursor.
		return rawQuery("SELECT *  FROM TBL_LOGS WHERE LOG_TYPE_FLAG='" + escapeSql(logType) + "' AND _DATE='" + escapeSql(date) + "' ORDER BY _ID ASC ");
	}

	public void updateMessage(ConfigSource config)
	{
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("USER_MSG_ID", config.userMsgId);
		localContentValues.put("MSG_GRP_NM", config.msgGrpNm);
		localContentValues.put("APP_LINK", config.appLink);
		localContentValues.put("ICON_NAME", config.iconName);
		localContentValues.put("PUSH_TITLE", config.pushTitle);
		localContentValues.put("PUSH_MSG", config.pushMsg);
		localContentValues.put("PUSH_IMG", config.pushImg);
		localContentValues.put("MSG_TEXT", config.msgText);
		localContentValues.put("MAP1", config.map1);
		localContentValues.put("MAP2", config.map2);
		localContentValues.put("MAP3", config.map3);
		// A blank or "-1" group code keeps the stored MSG_GRP_CD; for example, msgGrpCd "-1"
		// leaves that column untouched.
		if (!TextUtils.isEmpty(config.msgGrpCd)&& !"-1".equals(config.msgGrpCd))
			localContentValues.put("MSG_GRP_CD", config.msgGrpCd);
		localContentValues.put("MSG_TYPE", config.msgType);
		// An empty DEL_YN likewise keeps the stored flag; MSG_ID is never part of this update.
		if (!StringUtils.isEmpty(config.delYn))
			localContentValues.put("DEL_YN", config.delYn);
		localContentValues.put("READ_YN", config.readYn);
		localContentValues.put("EXPIRE_DATE", config.expireDate);
		localContentValues.put("REG_DATE", config.regDate);
		localContentValues.put("TARGET_TYPE", config.targetType);

		// The id is a bound argument, so it needs no escaping; if no row has this USER_MSG_ID,
		// nothing is written.
		update("TBL_MSG", localContentValues, "USER_MSG_ID=?", new String[] { config.userMsgId });
	}

	public long markMessageRead(String msgId)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("READ_YN", "Y");
		// Matches on MSG_ID, not USER_MSG_ID, and returns the value update reports.
		return update("TBL_MSG", contentValues, "MSG_ID=?", new String[] { msgId });
	}

	// Doubles single quotes so the value can sit inside a quoted SQL literal.
	private static String escapeSql(String value)
	{
		// String.valueOf turns null into the text "null", so a null value matches the literal
		// 'null' rather than SQL NULL.
		return String.valueOf(value).replace("'", "''");
	}
}
