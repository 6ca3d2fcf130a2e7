/*
 * Stores and reads auth-info rows, plus the passcode, pattern, fingerprint and voice rows with
 * their pure and cert error counters, in one SQLite database. Each public method forwards to a
 * private one that builds the SQL text with values quoted through escapeSql. Writes go to
 * executeSqlSafely, which turns an SQLException into false. Reads go through rawQuery and copy the
 * first or every row into FidoAuthInfo, FidoPasscodeInfo, FidoPatternInfo or a String. The handle
 * sits in a static field that every construction overwrites, so all instances share the last one
 * passed in, and closeDB closes it for all of them. Several reads pick the newest row by ordering
 * on reg_date_time, which every write fills from SQLite's local clock.
 */
package com.fendetra.fidota.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.fendetra.android.util.ZLog;
import com.fendetra.fidota.common.CCFido;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class DBQuery
{
	/**
	 * Tag passed to ZLog when a statement fails. getSimpleName yields the bare class name,
	 * DBQuery, with no package prefix.
	 */
	private final String logTag = this.getClass().getSimpleName() ;

	/**
	 * Static, so it is shared by every instance. Each constructor call replaces it, which means an
	 * instance made earlier silently switches to the handle passed most recently.
	 */
	private static SQLiteDatabase database;

	/**
	 * Builds a new object on every call instead of reusing one. The effect that matters to other
	 * instances is the constructor's write to the static handle.
	 */
	public static DBQuery getInstance(SQLiteDatabase database)
	{
		return new DBQuery(database);
	}

	private final ReentrantLock dbLock = new ReentrantLock(); // Lock for Database

	/**
	 * Assigning the static field here rebinds all existing instances to db as well, not just this
	 * one.
	 */
	private DBQuery(SQLiteDatabase db)
	{
		database = db ;
	}

	// Close Database
	public void closeDB()
	{
		// The check only guards a handle that was never set. After close the same object stays in
		// the field, so later queries through any instance run against a closed database and fail.
		if(database != null)
		{
			database.close();
		}
	}


	// execSQL
	public boolean execSQL(String sql)
	{
		// Runs the statement text exactly as given, with no escaping. It returns false only when
		// SQLite raises SQLException, and the error is logged first.
		return executeSqlSafely(sql) ;
	}


	/**
	 * True only when the table holds at least one row. An empty table gives false even though it
	 * exists; see tableExists.
	 */
	public boolean isExistRowInTable(String tableName)
	{
		return tableExists(tableName) ;
	}

	/**
	 * Number of rows in the named table, or 0 when it is empty.
	 */
	public int getCount(String tmpTableName)
	{
		return countRows(tmpTableName) ;
	}

	public Cursor rawQuery(String query)
	{
		// No selection arguments are bound, so every value the private methods pass has already
		// been pasted into the query text through escapeSql.
		Cursor cursor = database.rawQuery(query, null);
		// The cursor is returned already on its first row, or past the end when the result is
		// empty. The caller owns it and must close it; the private readers here call moveToFirst
		// again, which just re-tests the same position.
		cursor.moveToFirst();
		return cursor;
	}


	// user
	public List<FidoAuthInfo> getFidoAuthInfoList()
	{
		// Every row of fido_auth_info, or an empty list when the table has none.
		return listAuthInfos() ;
	}

	public boolean deleteFidoAuthInfo(String keyId)
	{
		// Removes every row with this key_id. It still returns true when nothing matched, because
		// only a failing statement yields false.
		return deleteAuthInfoRecordByKeyId(keyId);
	}

	/**
	 * Restricts the delete to one company_code. The one-argument overload further down removes the
	 * user's rows under every company code.
	 */
	public boolean deleteFidoAuthInfoByUserName(String userName, String companyCode)
	{
		return deleteAuthInfoByUserName(userName, companyCode);
	}

	public boolean deleteFidoAuthInfoAllData()
	{
		return deleteAllAuthInfo();
	}

	/**
	 * Matches the single argument against key_id, the same lookup getFidoAuthInfo makes. The
	 * two-argument overload is the one that matches on user_name and company_code.
	 */
	public FidoAuthInfo getFidoAuthInfoByUserName(String keyId)
	{
		return findAuthInfoByKeyId(keyId) ;
	}

	/**
	 * Returns only key_id, user_name, key_handle and auth_type filled in; the other fields of the
	 * result stay unset.
	 */
	public FidoAuthInfo getFidoAuthInfoByUserName(String userName, String companyCode)
	{
		return findAuthInfoByUserName(userName, companyCode) ;
	}

	/**
	 * Deletes all auth-info rows of this user, whatever their company_code.
	 */
	public boolean deleteFidoAuthInfoByUserName(String userName)
	{
		return deleteAuthInfoRecordByUserName(userName) ;
	}

	public FidoAuthInfo getFidoAuthInfo(String keyId)
	{
		return findAuthInfoByKeyId(keyId) ;
	}

	/**
	 * Certificate text of the user's newest registration under that company code, or null when
	 * there is none.
	 */
	public String getUserCertificate(String userName, String companyCode)
	{
		return findCertByUserName(userName, companyCode);
	}

	/**
	 * auth_type of the user's newest registration under that company code, or 0 when no row
	 * matches.
	 */
	public int getUserVerification(String userName, String companyCode)
	{
		return getAuthTypeByUserName(userName, companyCode);
	}

	/**
	 * For auth type 4 or 2 the new row links to the newest passcode or fingerprint row, so that
	 * row has to be inserted before this call.
	 */
	public boolean insertUserInfo(String userName, String keyId, String keyHandle, String companyCode, String certificate, int authType)
	{
		return insertAuthInfoRow(userName, keyId, keyHandle, companyCode, certificate, authType);
	}


	// PinCode
	public boolean insertPasscode(String key, int pinType, String userName)
	{
		// Adds a row tagged with the current company code from CCFido; the error counters are left
		// to their column defaults.
		return addPasscodeRow(key, pinType, userName) ;
	}

	public FidoPasscodeInfo getPasscode()
	{
		// Newest passcode row across all users and company codes, not only the current user's.
		return findLatestPasscode();
	}

	public boolean updatePasscode(String userName, String key)
	{
		// Replaces the key on the user's rows under the current company code and refreshes their
		// timestamp.
		return updatePasscodeKey(userName, key) ;
	}

	public boolean deletePasscode(String userName)
	{
		return deletePasscodeRecord(userName);
	}

	/**
	 * Matches on key alone, across users and company codes.
	 */
	public FidoPasscodeInfo getPasscode(String key)
	{
		return findPasscodeByKey(key) ;
	}

	public FidoPasscodeInfo getPasscode(String userName, String key)
	{
		// Needs the user, the exact key and the current company code to all match.
		return findPasscodeByUserName(userName, key) ;
	}


	// Pattern
	public boolean updatePatternCertErrorCount(String keyframe)
	{
		// This one-argument form writes the cert count onto every row of fido_pattern_info for all
		// users; the two-argument overload targets one user.
		return setPatternCertErrorCount(keyframe);
	}

	public String getPatternCertErrorCount()
	{
		// Cert count from the newest pattern row of any user.
		return latestPatternCertErrorCount() ;
	}

	public boolean insertPatternCertErrorCount(String userName, String keyframe)
	{
		return addPatternCertRow(userName, keyframe);
	}

	/**
	 * Rewrites the user's highest-seq pattern row; replacePatternCertRow describes what else in
	 * that row changes.
	 */
	public boolean updatePatternCertErrorCount(String userName, String certErrorCount)
	{
		return replacePatternCertRow(userName, certErrorCount) ;
	}

	/**
	 * Runs the same DELETE as deletePattern, so all of the user's pattern rows go, key included,
	 * not just the counters.
	 */
	public boolean deletePatternErrorCount(String userName)
	{
		return deletePatternErrorRecord(userName);
	}

	public String getPatternCertErrorCount(String userName)
	{
		// Reads one matching row with no ordering, so with several rows for the user SQLite picks
		// which one.
		return patternCertErrorCountByUserName(userName);
	}

	public boolean updatePattern(String userName, String key)
	{
		return updatePatternKey(userName, key) ;
	}

	public boolean deletePattern(String userName)
	{
		return deletePatternRecord(userName);
	}

	public FidoPatternInfo getPattern(String key)
	{
		return findPatternByKey(key) ;
	}

	public FidoPatternInfo getPattern(String userName, String key)
	{
		return findPatternByUserName(userName, key) ;
	}


	// Pattern Error count
	public boolean updatePatternPureErrorCount(String keyframe)
	{
		// Writes the pure count onto every pattern row, for all users.
		return setPatternPureErrorCount(keyframe);
	}

	public String getPatternPureErrorCount()
	{
		return latestPatternPureErrorCount();
	}

	public boolean insertPatternPureErrorCount(String userName, String keyframe)
	{
		return addPatternPureRow(userName, keyframe) ;
	}

	public boolean updatePatternPureErrorCount(String userName, String pureErrorCount)
	{
		// Keeps the cert count taken from the user's newest row and writes the new pure count.
		return replacePatternPureRow(userName, pureErrorCount) ;
	}

	public String getPatternPureErrorCount(String userName)
	{
		return patternPureErrorCountByUserName(userName);
	}


	// PinCode Error count
	public boolean updatePasscodeCertErrorCount(String pinCodeCertErrorCount)
	{
		// Updates every row of fido_pincode_info, not one user's.
		return setPasscodeCertErrorCount(pinCodeCertErrorCount);
	}

	public String getPasscodeCertErrorCount()
	{
		// Cert count from the newest passcode row of any user.
		return latestPasscodeCertErrorCount();
	}

	public boolean insertPasscodeCertErrorCount(String userName, String certErrorCount)
	{
		// Inserts a separate row with an empty key rather than touching the row that holds the
		// user's key.
		return addPasscodeCertRow(userName, certErrorCount);
	}

	public boolean updatePasscodeCertErrorCount(String userName, String certErrorCount)
	{
		return replacePasscodeCertRow(userName, certErrorCount) ;
	}

	/**
	 * Issues the same statement as deletePasscode: every passcode row of the user is removed, key
	 * included.
	 */
	public boolean deletePasscodeErrorCount(String userName)
	{
		return deletePasscodeErrorCountRecord(userName);
	}

	public String getPasscodeCertErrorCount(String userName)
	{
		// First matching row as SQLite yields it; no ordering is applied.
		return passcodeCertErrorCountByUserName(userName);
	}

	public boolean updatePasscodePureErrorCount(String pureErrorCount)
	{
		// Sets the pure count on all passcode rows at once.
		return setPasscodePureErrorCount(pureErrorCount);
	}

	public String getPasscodePureErrorCount()
	{
		return latestPasscodePureErrorCount() ;
	}

	public boolean insertPasscodePureErrorCount(String userName, String pureErrorCount)
	{
		return addPasscodePureRow(userName, pureErrorCount) ;
	}

	public boolean updatePasscodePureErrorCount(String userName, String pureErrorCount)
	{
		// Keeps the cert count from the user's newest row and writes the new pure count.
		return replacePasscodePureRow(userName, pureErrorCount) ;
	}

	public String getPasscodePureErrorCount(String userName)
	{
		return passcodePureErrorCountByUserName(userName);
	}




	// Voice
	public String getVoiceCertErrorCount()
	{
		// Cert count from the newest voice row of any user.
		return latestVoiceCertErrorCount();
	}

	public String getVoicePureErrorCount()
	{
		return latestVoicePureErrorCount() ;
	}

	public boolean insertVoiceCertErrorCount(String userName, String error_count)
	{
		// Each insert adds a new row. The other counter column is not listed, so it takes its
		// column default.
		return addVoiceCertRow(userName, error_count);
	}

	public boolean insertVoicePureErrorCount(String userName, String error_count)
	{
		return addVoicePureRow(userName, error_count);
	}

	public boolean updateVoiceCertErrorCount(String userName, String error_count)
	{
		// Keeps the pure count from the user's newest voice row and writes the new cert count.
		return replaceVoiceCertRow(userName, error_count) ;
	}

	public boolean updateVoicePureErrorCount(String userName, String error_count)
	{
		return replaceVoicePureRow(userName, error_count) ;
	}

	public String getVoiceCertErrorCount(String userName)
	{
		// Reads one matching row with no ordering.
		return voiceCertErrorCountByUserName(userName);
	}

	public String getVoicePureErrorCount(String userName)
	{
		return voicePureErrorCountByUserName(userName);
	}

	public boolean deleteVoiceErrorCount(String userName)
	{
		// Removes every voice row of the user.
		return deleteVoiceRecord(userName);
	}




	// fingerprint error
	public String getFingerprintCertErrorCount()
	{
		// Cert count from the newest fingerprint row of any user.
		return latestFingerprintCertErrorCount();
	}

	public String getFingerprintPureErrorCount()
	{
		return latestFingerprintPureErrorCount();
	}

	public boolean insertFingerprintCertErrorCount(String userName, String error_count)
	{
		// Adds a new fingerprint row each time; the pure counter column is left to its default.
		return addFingerprintCertRow(userName, error_count);
	}

	public boolean insertFingerprintPureErrorCount(String userName, String error_count)
	{
		return addFingerprintPureRow(userName, error_count);
	}

	public boolean updateFingerprintCertErrorCount(String userName, String error_count)
	{
		// Keeps the pure count from the user's newest fingerprint row and writes the new cert
		// count.
		return replaceFingerprintCertRow(userName, error_count) ;
	}

	public boolean updateFingerprintPureErrorCount(String userName, String error_count)
	{
		return replaceFingerprintPureRow(userName, error_count) ;
	}

	public String getFingerprintCertErrorCount(String userName)
	{
		return fingerprintCertErrorCountByUserName(userName);
	}

	public String getFingerprintPureErrorCount(String userName)
	{
		return fingerprintPureErrorCountByUserName(userName);
	}

	public boolean deleteFingerprintErrorCount(String userName)
	{
		// Removes every fingerprint row of the user.
		return deleteFingerprintErrorCountRecord(userName);
	}




//=========================== Private Method

    // user
    private List listAuthInfos()
    {
        // Raw list that holds FidoAuthInfo objects. It is returned empty when the table has no
        // rows.
        List infoList = new ArrayList();

        Cursor cursor = rawQuery("SELECT key_id,user_name,key_handle,company_code,cert,auth_type,pincode_info_seq,fingerprint_info_seq,reg_date_time FROM fido_auth_info");
        // The count check skips the do-while, which would otherwise read a row before testing that
        // one exists.
        if (cursor != null && cursor.getCount() != 0)
        {
            cursor.moveToFirst();
            // A do-while because the cursor already stands on the first row. moveToNext returns
            // false after the last row and ends the loop.
            do {
                FidoAuthInfo tmpAuthInfo = new FidoAuthInfo();
                tmpAuthInfo.setKeyId(cursor.getString(cursor
                        .getColumnIndex("key_id")));
                tmpAuthInfo.setUserName(cursor.getString(cursor
                        .getColumnIndex("user_name")));
                tmpAuthInfo
                        .setKeyHandle(cursor.getString(cursor
                                .getColumnIndex("key_handle")));
                tmpAuthInfo.setCompanyCode(cursor.getString(cursor
                        .getColumnIndex("company_code")));
                tmpAuthInfo
                        .setCertificate(cursor.getString(cursor
                                .getColumnIndex("cert")));
                tmpAuthInfo.setAuthType(cursor.getInt(cursor
                        .getColumnIndex("auth_type")));
                // These link columns hold the seq stored at insert time, or an empty string when
                // the auth type linked nothing.
                tmpAuthInfo.setPasscodeInfoSeq(cursor.getString(cursor
                        .getColumnIndex("pincode_info_seq")));
                tmpAuthInfo
                        .setFingerprintInfoSeq(cursor.getString(cursor
                                .getColumnIndex("fingerprint_info_seq")));
                tmpAuthInfo.setRegDate(cursor.getString(cursor
                        .getColumnIndex("reg_date_time")));

                infoList.add(tmpAuthInfo);
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        return infoList;
    }


    private boolean insertAuthInfoRow(String userName, String keyId,
                                                  String keyHandle, String companyCode, String certificate, int authType)
    {

        // Nulls become empty strings before quoting. Without this, escapeSql would store the four
        // characters null.
        keyId = keyId == null ? "" : keyId;
        userName = userName == null ? "" : userName;
        keyHandle = keyHandle == null ? "" : keyHandle;
        companyCode = companyCode == null ? "" : companyCode;
        certificate = certificate == null ? "" : certificate;

        // The VALUES list must follow the column list: key_id, user_name, key_handle, auth_type,
        // company_code, cert, the two link columns, then the timestamp. auth_type goes in unquoted
        // as a number.
        String queryString = "INSERT INTO fido_auth_info(key_id,user_name,key_handle,auth_type,company_code,cert,pincode_info_seq,fingerprint_info_seq,reg_date_time)"
                + " VALUES ( " + "'"
                + escapeSql(keyId)
                + "',"
                + "'"
                + escapeSql(userName)
				+ "','"
				+ escapeSql(keyHandle)
				+ "',"
				+ "" + authType + "," + "'" + escapeSql(companyCode) + "'," + "'" + escapeSql(certificate) + "',";

		// auth type 4 links the latest passcode row
		if(authType == 4)
		{
			// The subquery runs inside the same INSERT. For example, passcode rows with seq 3 and
			// 5 give pincode_info_seq 5, and an empty fido_pincode_info gives NULL.
			queryString += "(SELECT MAX(seq) FROM fido_pincode_info),";
		}
		else
		{
			// Any other type stores an empty string, not NULL, in the link column.
			queryString += "'',";
		}

		// auth type 2 links the latest fingerprint row
		if(authType == 2)
		{
			// Fingerprint rows with seq 1 and 2, for example, give fingerprint_info_seq 2.
			queryString += "(SELECT MAX(seq) FROM fido_fingerprint_info),";
		}
		else
		{
			queryString += "'',";
		}

		// DateTime('now', 'localtime') yields text in the form YYYY-MM-DD HH:MM:SS. The
		// newest-first reads rely on that text sorting in time order.
		queryString += " DateTime('now', 'localtime'));";

   	    return executeSqlSafely(queryString) ;
	}

    private FidoAuthInfo findAuthInfoByUserName(String userName, String companyCode)
    {
        FidoAuthInfo fidoAuthInfo = null;

        // Only key_id, user_name, key_handle and auth_type are read back. There is no ORDER BY, so
        // when several rows match, the first row SQLite yields is used.
        String queryString = "SELECT _id,key_id,user_name,key_handle,auth_type  FROM fido_auth_info  WHERE user_name = '" + escapeSql(userName)  + "' AND company_code = '"+escapeSql(companyCode)+"';" ;
        Cursor cursor = rawQuery(queryString) ;

        // moveToFirst is false when nothing matches, and null is returned.
        if (cursor.moveToFirst())
        {
            fidoAuthInfo  = new FidoAuthInfo() ;
            fidoAuthInfo.setKeyId(cursor.getString(cursor.getColumnIndex("key_id"))) ;
            fidoAuthInfo.setUserName(cursor.getString(cursor.getColumnIndex("user_name"))) ;
            fidoAuthInfo.setKeyHandle(cursor.getString(cursor.getColumnIndex("key_handle"))) ;
            fidoAuthInfo.setAuthType(cursor.getInt(cursor.getColumnIndex("auth_type"))) ;

        }
        cursor.close() ;

        return fidoAuthInfo ;
    }


    private FidoAuthInfo findAuthInfoByKeyId(String keyId)
    {
      	FidoAuthInfo fidoAuthInfo = null;

        // Same columns as findAuthInfoByUserName, matched on key_id alone.
        String queryString = "SELECT _id,key_id,user_name,key_handle,auth_type  FROM fido_auth_info WHERE key_id = '" + escapeSql(keyId) + "';" ;
        Cursor cursor = rawQuery(queryString) ;

        if (cursor.moveToFirst())
        {
            fidoAuthInfo  = new FidoAuthInfo() ;
            fidoAuthInfo.setKeyId(cursor.getString(cursor.getColumnIndex("key_id"))) ;
            fidoAuthInfo.setUserName(cursor.getString(cursor.getColumnIndex("user_name"))) ;
            fidoAuthInfo.setKeyHandle(cursor.getString(cursor.getColumnIndex("key_handle"))) ;
            fidoAuthInfo.setAuthType(cursor.getInt(cursor.getColumnIndex("auth_type"))) ;

        }
        cursor.close() ;

        return fidoAuthInfo ;

   }

    private boolean deleteAuthInfoRecordByKeyId(String keyId)
    {
		// True whether or not a row matched.
		String queryString = "DELETE" + " " + "FROM" + " " + "fido_auth_info" + " " + "WHERE"
				+ " " + "key_id" + " = " + "'" + escapeSql(keyId)
				+ "'";

		return executeSqlSafely(queryString) ;
    }

	private boolean deleteAuthInfoRecordByUserName(String userName)
	{
		// No company_code condition, so the user's rows under all company codes are removed.
		String queryString = "DELETE" + " " + "FROM" + " " + "fido_auth_info" + " " + "WHERE"
				+ " " + "user_name" + " = " + "'" + escapeSql(userName)
				+ "'";

		return executeSqlSafely(queryString) ;
	}

    private boolean deleteAuthInfoByUserName(String userName, String companyCode)
    {
		String queryString = "DELETE" + " " + "FROM" + " " + "fido_auth_info" + " " + "WHERE"
				+ " " + "user_name" + " = " + "'" + escapeSql(userName)
				+ "'" + " " + "AND" + " " + "company_code"
				+ " = " + "'" + escapeSql(companyCode) + "'";

		return executeSqlSafely(queryString) ;
    }

	private boolean deleteAllAuthInfo()
	{
		// No condition: every registration is deleted.
		String queryString = "DELETE FROM fido_auth_info";

		return executeSqlSafely(queryString) ;
    }

	private String findCertByUserName(String userName, String companyCode)
	{
		String cert = null;
		// DESC ordering puts the user's newest registration first, and only that row's cert is
		// read.
		String queryString = "SELECT "
				+ "cert" + " " + "FROM" + " " + "fido_auth_info"
				+ " " + "WHERE" + " " + "user_name" + " = "
				+ "'" + escapeSql(userName) + "' " + "AND" + " "
				+ "company_code" + " = " + "'"
				+ escapeSql(companyCode) + "'" + " " + "ORDER BY" + " "
				+ "reg_date_time" + " " + "DESC";

		Cursor cursor = rawQuery(queryString);

		// cert stays null when nothing matches. A registration stored with a null certificate
		// returns an empty string instead, since insertAuthInfoRow replaced the null.
		if (cursor != null && cursor.getCount() != 0)
		{
			cursor.moveToFirst();
			cert = cursor.getString(cursor
					.getColumnIndex("cert"));
		}
		cursor.close();

		return cert;
	}

	private int getAuthTypeByUserName(String userName, String companyCode)
    {

		// 0 is the result when no registration matches.
		int authType = 0;

		// Uses the same newest-first order as findCertByUserName, so both read the same
		// registration when the timestamps differ.
		String queryString = " SELECT "
                + "auth_type" + " " + "FROM" + " "
                + "fido_auth_info" + " " + "WHERE" + " "
                + "user_name" + " = " + "'" + escapeSql(userName)
                + "'" + " " + "AND" + " " + "company_code"
                + " = " + "'" + escapeSql(companyCode) + "'" + " " + "ORDER BY" + " "
                + "reg_date_time" + " " + "DESC";

        Cursor cursor = rawQuery(queryString);

		if (cursor != null && cursor.getCount() != 0)
        {
            if (cursor.moveToFirst())
            {
                authType = cursor.getInt(cursor.getColumnIndex("auth_type"));
            }
        }
        cursor.close();

        return authType;
    }


    // PinCode (PIN)
    private boolean addPasscodeRow(String key, int pinType, String userName)
    {
        // The company code from CCFido goes in without escapeSql. pin_type goes in unquoted, and
        // the counter columns are not listed.
        String queryString = "INSERT INTO" + " " + "fido_pincode_info" + " " + "( "
                + "key" + ","
                + "user_name" + ","
                + "pin_type" + ","
                + "company_code" + ","
                + "reg_date_time" + " " + ")" + " "
                + "VALUES" + " " + "( " + "'" + escapeSql((key == null) ? "" : key) + "'"
                + "," + "'" + escapeSql((userName == null) ? "" : userName) + "'"
                + "," + pinType + "," + "'"
                + CCFido.getInstance().getCODE() + "'"
                + "," + " " + "DateTime('now', 'localtime')" + " " + ")";

		return executeSqlSafely(queryString) ;
   }


    private FidoPasscodeInfo findPasscodeByUserName(String userName, String key)
    {
        FidoPasscodeInfo fidoPasscodeInfo = null;

        // All three conditions must hold, and the newest matching row is taken.
        String queryString = "SELECT" + " " + "*" + " " + " " + "FROM"
                + " " + "fido_pincode_info" + " " + "WHERE"
                + " " + "user_name" + " = " + "'" + escapeSql(userName) + "'"
        + " " + "AND"       + " " + "company_code" + " = " + "'" + CCFido.getInstance().getCODE() + "'"
        + " " + "AND"       + " " + "key" + " = " + "'" + escapeSql(key) + "'"
        + " " + "ORDER BY"  + " " + "reg_date_time" + " " + "DESC" + " ";

        Cursor cursor = rawQuery(queryString);

        if (cursor.moveToFirst())
        {
            fidoPasscodeInfo = new FidoPasscodeInfo();

            fidoPasscodeInfo.setKey(cursor.getString(cursor.getColumnIndex("key")));
            fidoPasscodeInfo.setPinType(cursor.getInt(cursor.getColumnIndex("pin_type")));
            // Counters are read as text and returned exactly as written.
            fidoPasscodeInfo.setPureAuthErrorCount(cursor.getString(cursor.getColumnIndex("user_pure_auth_error_count")));
            fidoPasscodeInfo.setCertAuthErrorCount(cursor.getString(cursor.getColumnIndex("user_cert_auth_error_count")));
            fidoPasscodeInfo.setRegDate(cursor.getString(cursor.getColumnIndex("reg_date_time")));
        }

        cursor.close();

        return fidoPasscodeInfo;
    }


	private FidoPasscodeInfo findPasscodeByKey(String key)
	{
		FidoPasscodeInfo fidoPasscodeInfo = null ;

		// Ignores user and company code; the newest row with this key wins.
		String queryString = "SELECT *  FROM fido_pincode_info WHERE " +
				"key" +" = " + "'" + escapeSql(key) +"' ORDER BY " + "reg_date_time" + " DESC" ;

		Cursor cursor = rawQuery(queryString) ;

		if (cursor.moveToFirst())
		{
			fidoPasscodeInfo = new FidoPasscodeInfo() ;
			fidoPasscodeInfo.setKey(cursor.getString(cursor.getColumnIndex("key"))) ;
			fidoPasscodeInfo.setPinType(cursor.getInt(cursor.getColumnIndex("pin_type"))) ;
			fidoPasscodeInfo.setPureAuthErrorCount(cursor.getString(cursor.getColumnIndex("user_pure_auth_error_count"))) ;
			fidoPasscodeInfo.setCertAuthErrorCount(cursor.getString(cursor.getColumnIndex("user_cert_auth_error_count"))) ;
			fidoPasscodeInfo.setRegDate(cursor.getString(cursor.getColumnIndex("reg_date_time"))) ;
		}

		cursor.close() ;

		return fidoPasscodeInfo ;
	}


    private FidoPasscodeInfo findLatestPasscode()
    {
        FidoPasscodeInfo fidoPasscodeInfo = null;


        // The first row is the one most recently inserted or key-updated, since updatePasscodeKey
        // also resets reg_date_time.
        Cursor cursor = rawQuery("SELECT *  FROM fido_pincode_info ORDER BY reg_date_time DESC");

        if (cursor.moveToFirst())
        {
            fidoPasscodeInfo = new FidoPasscodeInfo();

            fidoPasscodeInfo.setKey(cursor.getString(cursor.getColumnIndex("key")));
            fidoPasscodeInfo.setPinType(cursor.getInt(cursor.getColumnIndex("pin_type")));
            fidoPasscodeInfo.setPureAuthErrorCount(cursor.getString(cursor.getColumnIndex("user_pure_auth_error_count")));
            fidoPasscodeInfo.setCertAuthErrorCount(cursor.getString(cursor.getColumnIndex("user_cert_auth_error_count")));
            fidoPasscodeInfo.setRegDate(cursor.getString(cursor.getColumnIndex("reg_date_time")));
		}

        cursor.close() ;

        return fidoPasscodeInfo;
    }

	private boolean deletePasscodeRecord(String userName)
	{
		// Removes all of the user's passcode rows, whatever the company code.
		String queryString = "DELETE" + " " + "FROM" + " " + "fido_pincode_info" + " " + "WHERE"
				+ " " + "user_name" + " = "
				+ "'" + escapeSql(userName) + "'";

		return executeSqlSafely(queryString) ;
	}

	private boolean deletePasscodeErrorCountRecord(String userName)
	{
		// Same DELETE as deletePasscodeRecord.
		String queryString = "DELETE FROM fido_pincode_info WHERE " +
				"user_name" + " = " + "'" + escapeSql(userName) + "'";

		return executeSqlSafely(queryString) ;
	}


    private boolean addPasscodePureRow(String userName, String pureCertErrorCount)
    {
        // The values are, in order, an empty key, the user, the pure count, pin_type 1, an empty
        // company_code and the timestamp. The cert counter is not listed.
        String queryString = "INSERT INTO" + " " + "fido_pincode_info" + " " + "( "
                + "key" + ","
                + "user_name" + ","
                + "user_pure_auth_error_count" + ","
                + "pin_type" + ","
                + "company_code" + ","
                + "reg_date_time" + " " + ")" + " " + "VALUES"
                + " " + "( " + "'" + "'," + "'"
                + escapeSql((userName == null)? "" : userName) + "'," + "'" + escapeSql((pureCertErrorCount == null) ? "" : pureCertErrorCount) + "',"
                + "1,"  + "'" + "'," + " " + "DateTime('now', 'localtime')" + " " + ") ";

		return executeSqlSafely(queryString) ;
	}


    /**
     * Mirror of addPasscodePureRow with the cert counter set instead; the row also gets an empty
     * key and company_code and pin_type 1.
     */
    private boolean addPasscodeCertRow(String userName, String certErrorCount)
    {
        String queryString = "INSERT INTO" + " " + "fido_pincode_info" + " " + "( "
                + "key" + ","
                + "user_name" + ","
                + "user_cert_auth_error_count" + ","
                + "pin_type" + ","
                + "company_code" + ","
                + "reg_date_time" + " " + ")" + "  "
                + "VALUES" + " " + "( " + "'" + "'," + "'"
                + escapeSql(userName  == null?"":userName) + "'," + "'"
                + escapeSql(certErrorCount == null?"":certErrorCount) + "'," + "1,"
                + "'"
                + "',"
                + " "
                + "DateTime('now', 'localtime')"
                + " " + ") ";

		return executeSqlSafely(queryString) ;
	}

    private boolean replacePasscodePureRow(String userName, String pureCertErrorCount)
    {
        // INSERT OR REPLACE deletes an existing row that clashes on a unique key and writes this
        // one. When seq is such a key, the user's highest-seq row is rewritten whole: key and
        // company_code become empty, pin_type 1, timestamp now. For example, rows seq 3 and 7 with
        // newest cert "2", called with "1", give seq 7 holding pure "1" and cert "2". For a user
        // with no rows both subqueries give NULL.
        String queryString = "INSERT or REPLACE into fido_pincode_info (" +
                "seq,key,user_name,user_pure_auth_error_count,user_cert_auth_error_count,pin_type,company_code,reg_date_time )" +
        " VALUES (" +
                "      (" +
                "      SELECT max(seq)" +
                "      FROM fido_pincode_info" +
                "      WHERE user_name='"+ escapeSql(userName) +"'" +
                "      )," +
                "'',"+
                "'"+ escapeSql(userName)+ "',"+
                "'" + escapeSql(pureCertErrorCount) + "',"+
                "      (" +
                "        SELECT user_cert_auth_error_count" +
                "        FROM fido_pincode_info" +
                "        WHERE user_name='"+ escapeSql(userName) +"'" +
				"        ORDER BY reg_date_time DESC" +
                "        LIMIT 1" +
				"        ) ,1,''," +
                "datetime('now', 'localtime') )";

		return executeSqlSafely(queryString) ;
	}


    private boolean replacePasscodeCertRow(String userName, String certErrorCount)
    {
        // Mirror of replacePasscodePureRow: the pure count comes from the user's newest row, the
        // cert count is the argument, and the key is also rewritten as empty.
        String queryString = "INSERT or REPLACE into fido_pincode_info (" +
                "seq,key,user_name,user_pure_auth_error_count,user_cert_auth_error_count,pin_type,company_code,reg_date_time )" +
        " VALUES (" +
                "      (" +
                "      SELECT max(seq)" +
                "      FROM fido_pincode_info" +
                "      WHERE user_name='"+ escapeSql(userName) +"'" +
                "      )," +
                "'',"+
                "'"+ escapeSql(userName)+ "',"+
                "      (" +
                "        SELECT user_pure_auth_error_count" +
                "        FROM fido_pincode_info" +
                "        WHERE user_name='"+ escapeSql(userName) +"'" +
				"        ORDER BY reg_date_time DESC" +
                "        LIMIT 1" +
				"        ) ,"+ "'" + escapeSql(certErrorCount) +   "',1,''," +
                "datetime('now', 'localtime') )";

		return executeSqlSafely(queryString) ;
	}


    // PinCode
    private boolean updatePasscodeKey(String userName, String key)
    {
        // Every row of the user under the current company code gets the new key and a fresh
        // timestamp. That timestamp moves those rows to the front of the newest-first reads.
        String queryString = "UPDATE" + " " + "fido_pincode_info" + " " + "SET " + "key" + " = " + "'" + escapeSql((key == null) ? "" : key) + "',"
        + "reg_date_time" + " = DateTime('now', 'localtime') "
        + " WHERE" + " " + "user_name" + " = " + "'" + escapeSql(userName) + "'"
        + " "+ "AND" + " " + "company_code" + " = " + "'" + CCFido.getInstance().getCODE() + "'";

		return executeSqlSafely(queryString) ;

	}

	// setPasscodePureErrorCount
	private boolean setPasscodePureErrorCount(String keyframe)
	{
		// No WHERE clause, so the value lands on every row of the table.
		String queryString = "UPDATE fido_pincode_info SET "+ "user_pure_auth_error_count" +
				" = '" + escapeSql(keyframe) + "'";

		return executeSqlSafely(queryString) ;
	}


	// setPasscodeCertErrorCount
	private boolean setPasscodeCertErrorCount(String pinCodeCertErrorCount)
	{
		// Also has no WHERE clause; every passcode row gets this cert count.
		String queryString = "UPDATE fido_pincode_info SET "+ "user_cert_auth_error_count" + " = '" +
				escapeSql(pinCodeCertErrorCount) + "'";

		return executeSqlSafely(queryString) ;
   }


	// latestPasscodePureErrorCount
	private String latestPasscodePureErrorCount()
	{
		String retStr = null;
		// Newest row across all users; null when the table is empty or that row's column is NULL.
		String queryString = "SELECT " + "user_pure_auth_error_count" + " FROM " +
				"fido_pincode_info" + " ORDER BY " + "reg_date_time" + " DESC" ;
		Cursor cursor = rawQuery(queryString);

		if (cursor.moveToFirst())
		{
			retStr = cursor.getString(cursor.getColumnIndex("user_pure_auth_error_count")) ;
		}

		cursor.close();

		return retStr ;
	}


	// latestPasscodeCertErrorCount
	private String latestPasscodeCertErrorCount()
	{
		String retStr = null;

		// Same newest-first read for the cert counter.
		String queryString = "SELECT "  + "user_cert_auth_error_count" + " FROM " + "fido_pincode_info"  +
				" ORDER BY " + "reg_date_time" + " DESC";

		Cursor cursor = rawQuery(queryString) ;

		if(cursor.moveToFirst())
		{
			retStr = cursor.getString(cursor.getColumnIndex("user_cert_auth_error_count")) ;
		}

		cursor.close() ;

		return retStr ;
	}


	private String passcodeCertErrorCountByUserName(String userName)
	{
		String retStr = null;
		// No ORDER BY, so with several rows for the user, which row is read is left to SQLite.
		String  queryString  =
				"SELECT user_cert_auth_error_count FROM fido_pincode_info WHERE user_name = '" + escapeSql(userName) + "'" ;

		Cursor cursor = rawQuery(queryString);
		if(cursor.moveToFirst()){
			retStr = cursor.getString(cursor.getColumnIndex("user_cert_auth_error_count"));
		}
		cursor.close();
		return retStr;
	}


	private String passcodePureErrorCountByUserName(String userName)
	{
		String retStr = null;
		// Same unordered single-row read, for the pure counter.
		String  queryString  =
				"SELECT user_pure_auth_error_count FROM fido_pincode_info WHERE user_name = '" + escapeSql(userName) + "'" ;

		Cursor cursor = rawQuery(queryString);
		if(cursor.moveToFirst()){
			retStr = cursor.getString(cursor.getColumnIndex("user_pure_auth_error_count"));
		}
		cursor.close();
		return retStr;
	}


	// addPatternCertRow
	private boolean addPatternCertRow(String userName, String error_count)
	{
		// The values are an empty key, the user, the cert count, an empty company_code and the
		// timestamp. Pattern rows have no pin_type column in these statements.
		String queryString = "INSERT INTO " + "fido_pattern_info" + " ( " +
				"key" + "," +
				"user_name" + "," +
				"user_cert_auth_error_count" + "," +
				"company_code" + "," +
				"reg_date_time" + " ) " +
				" VALUES ( " +
				"'" + "',"+
				"'"+ escapeSql(userName  == null?"":userName) + "',"+
				"'"+ escapeSql(error_count == null ? "" : error_count)+ "'" +
				",'', DateTime('now', 'localtime') )"	+ " ";

		return executeSqlSafely(queryString) ;
	}

	// addPatternPureRow
	private boolean addPatternPureRow(String userName, String error_count)
	{
		// Same shape as addPatternCertRow, filling the pure counter instead.
		String queryString = "INSERT INTO " + "fido_pattern_info" + " ( " +
				"key" + "," +
				"user_name" + "," +
				"user_pure_auth_error_count" + "," +
				"company_code" + "," +
				"reg_date_time" + " )" +
				" VALUES ( " +
				"'" + "',"+
				"'"+ escapeSql(userName  == null?"":userName) + "',"+
				"'"+ escapeSql(error_count == null ? "" : error_count)+ "'" +
				",'', DateTime('now', 'localtime') )"	+ " ";

		return executeSqlSafely(queryString) ;
	}

	// updatePatternKey
	private boolean updatePatternKey(String userName, String key)
	{
		// Same rule as updatePasscodeKey: key and timestamp change on all of the user's rows under
		// the current company code.
		String queryString = "UPDATE" + " " + "fido_pattern_info" + " " + "SET " +
				"key" + " = " + "'"
				+ escapeSql((key == null) ? "" : key) + "',"
				+ "reg_date_time" + " = DateTime('now', 'localtime') "
				+ " WHERE" + " " + "user_name" + " = " + "'" + escapeSql(userName) + "'"
				+ " "+ "AND" + " " + "company_code" + " = " + "'" + CCFido.getInstance().getCODE() + "'";

		return executeSqlSafely(queryString) ;
	}

	// setPatternPureErrorCount
	private boolean setPatternPureErrorCount(String keyframe)
	{
		// Unconditional UPDATE over all pattern rows.
		String queryString = "UPDATE fido_pattern_info SET "+
				"user_pure_auth_error_count" +
				" = '" + escapeSql(keyframe) + "'";

		return executeSqlSafely(queryString) ;
	}


	// setPatternCertErrorCount
	private boolean setPatternCertErrorCount(String keyframe)
	{
		// Also unconditional: every pattern row gets this cert count.
		String queryString = "UPDATE fido_pattern_info SET "+
				"user_cert_auth_error_count" +
				" = '" + escapeSql(keyframe) + "'";

		return executeSqlSafely(queryString) ;
	}


	// latestPatternPureErrorCount
	private String latestPatternPureErrorCount()
	{
		String retStr = null;

		// The first row after DESC ordering is the newest pattern row of any user.
		String queryString = "SELECT "  + "user_pure_auth_error_count" + " FROM " + "fido_pattern_info"  +
				" ORDER BY " + "reg_date_time" + " DESC";

		Cursor cursor = rawQuery(queryString) ;

		if(cursor.moveToFirst())
		{
			retStr = cursor.getString(cursor.getColumnIndex("user_pure_auth_error_count")) ;
		}

		cursor.close() ;

		return retStr ;
	}



	// updatePatternPureErrorCount
	private boolean replacePatternPureRow(String userName, String error_count)
	{
		// Rewrites the user's highest-seq pattern row when seq clashes, emptying key and
		// company_code. The cert count is copied from the user's newest row; for example, newest
		// cert "4" and argument "2" give pure "2", cert "4".
		String queryString = "INSERT or REPLACE into fido_pattern_info (" +
				"seq,key,user_name,user_pure_auth_error_count,user_cert_auth_error_count,company_code,reg_date_time )" +
				" VALUES (" +
				"      (" +
				"      SELECT max(seq)" +
				"      FROM fido_pattern_info" +
				"      WHERE user_name='"+ escapeSql(userName) +"'" +
				"      )," +
				"'',"+
				"'"+ escapeSql(userName)+ "',"+
				"'"+ escapeSql(error_count) +  "',"  +
				"      (" +
				"        SELECT user_cert_auth_error_count"  +
				"        FROM fido_pattern_info" +
				"        WHERE user_name='"+ escapeSql(userName) +"'" +
				"        ORDER BY reg_date_time DESC"         +
				"        LIMIT 1"                         +
				"        ) "+
				","+"'',datetime('now', 'localtime') )";

		return executeSqlSafely(queryString) ;
	}

	// updatePatternCertErrorCount
	private boolean replacePatternCertRow(String userName, String error_count)
	{
		// Mirror case: the pure count is copied from the newest row, and the argument becomes the
		// cert count.
		String queryString = "INSERT or REPLACE into fido_pattern_info (" +
				"seq,key,user_name,user_pure_auth_error_count,user_cert_auth_error_count,company_code,reg_date_time )" +
				" VALUES (" +
				"      (" +
				"      SELECT max(seq)" +
				"      FROM fido_pattern_info" +
				"      WHERE user_name='"+ escapeSql(userName) +"'" +
				"      )," +
				"'',"+
				"'"+ escapeSql(userName)+ "',"+
				"      (" +
				"        SELECT user_pure_auth_error_count"  +
				"        FROM fido_pattern_info" +
				"        WHERE user_name='"+ escapeSql(userName) +"'" +
				"        ORDER BY reg_date_time DESC"         +
				"        LIMIT 1"                         +
				"        ) "+
				","+"'" + escapeSql(error_count)   + "','',datetime('now', 'localtime') )";

		return executeSqlSafely(queryString) ;
	}

	// latestPatternCertErrorCount
	private String latestPatternCertErrorCount()
	{
		String retStr = null;

		// Newest pattern row of any user supplies the cert count.
		String queryString = "SELECT "  + "user_cert_auth_error_count" + " FROM " + "fido_pattern_info"  +
				" ORDER BY " + "reg_date_time" + " DESC";

		Cursor cursor = rawQuery(queryString) ;

		if(cursor.moveToFirst())
		{
			retStr = cursor.getString(cursor.getColumnIndex("user_cert_auth_error_count")) ;
		}

		cursor.close() ;

		return retStr ;
	}


	//====================== Fingerprint QUERY

	// addFingerprintPureRow
	private boolean addFingerprintPureRow(String userName, String error_count)
	{
		// Fingerprint rows in these statements carry only user_name, the counters and the
		// timestamp, with seq left to the table.
		String queryString = "INSERT INTO "+ "fido_fingerprint_info" +" ( "+
				"user_name" + "," +
				"user_pure_auth_error_count" + "," +
				"reg_date_time" + " ) " +

				"VALUES ( " + "'" +
				escapeSql(userName == null ? "" : userName) + "','" +
				escapeSql(error_count == null ? "" : error_count) + "'" +
				", DateTime('now', 'localtime') )"          + " ";

		return executeSqlSafely(queryString) ;
	}


	// addFingerprintCertRow
	private boolean addFingerprintCertRow(String userName, String error_count)
	{
		// Same insert, filling the cert counter and leaving the pure counter to its default.
		String queryString = "INSERT INTO "+ "fido_fingerprint_info" +"("+
				"user_name" + "," +
				"user_cert_auth_error_count" +","+
				"reg_date_time" + ") "+
				"VALUES ( '" +
				escapeSql(userName == null?"":userName) +"','"+
				escapeSql(error_count==null?"":error_count) + "'" +
				", DateTime('now', 'localtime'));";

		return executeSqlSafely(queryString);
	}


	// latestFingerprintPureErrorCount
	private String latestFingerprintPureErrorCount()
	{
		String retStr = null;
		// Reads the newest fingerprint row across all users.
		String queryString = "SELECT " + "user_pure_auth_error_count" +" FROM " +
				"fido_fingerprint_info" + " ORDER BY "    + "reg_date_time" + " DESC";
		Cursor cursor = rawQuery(queryString);

		if(cursor.moveToFirst()){
			retStr = cursor.getString(cursor.getColumnIndex("user_pure_auth_error_count"));
		}
		cursor.close();
		return retStr;	}

	// latestFingerprintCertErrorCount
	private String latestFingerprintCertErrorCount()
	{
		String retStr = null;
		// Same newest-first read, for the cert counter.
		String  queryString = "SELECT "+
				"user_cert_auth_error_count" +" FROM " +
				"fido_fingerprint_info" +" ORDER BY " + "reg_date_time" + " DESC";
		Cursor cursor = rawQuery(queryString);
		if(cursor.moveToFirst()){
			retStr = cursor.getString(cursor.getColumnIndex("user_cert_auth_error_count"));
		}
		cursor.close();
		return retStr;
	}

	// updateFingerprintPureErrorCount
	private boolean replaceFingerprintPureRow(String userName, String error_count)
	{
		// Rewrites the user's highest-seq fingerprint row when seq clashes on a unique key. The
		// cert count is taken from the user's newest row by reg_date_time, which need not be the
		// row with the highest seq.
		String queryString = "INSERT or REPLACE into fido_fingerprint_info (" +
				"seq,user_name,user_pure_auth_error_count,user_cert_auth_error_count,reg_date_time )" +
				" VALUES (" +
				"      (" +
				"      SELECT max(seq)" +
				"      FROM fido_fingerprint_info" +
				"      WHERE user_name='"+ escapeSql(userName) +"'" +
				"      )," +
				"'" + escapeSql(userName)+ "'," +
				"'"+ escapeSql(error_count) + "'," +
				"      (" +
				"        SELECT user_cert_auth_error_count" +
				"        FROM fido_fingerprint_info" +
				"        WHERE user_name='"+ escapeSql(userName) +"'" +
				"        ORDER BY reg_date_time DESC"      +
				"        LIMIT 1"                  +
				"        ) "                       +
				"," +
				"datetime('now', 'localtime') )";

		return executeSqlSafely(queryString) ;
	}

	// updateFingerprintCertErrorCount
	private boolean replaceFingerprintCertRow(String userName, String error_count)
	{
		// The pure count is copied from the newest row and the argument is written as the cert
		// count.
		String queryString = "INSERT or REPLACE into fido_fingerprint_info (" +
				"seq,user_name,user_pure_auth_error_count,user_cert_auth_error_count,reg_date_time )" +
				" VALUES (" +
				"      (" +
				"      SELECT max(seq)" +
				"      FROM fido_fingerprint_info" +
				"      WHERE user_name='"+ escapeSql(userName) +"'" +
				"      )," +
				"'" + escapeSql(userName)+ "'," +
				"      (" +
				"        SELECT user_pure_auth_error_count"   +
				"        FROM fido_fingerprint_info" +
				"        WHERE user_name='"+ escapeSql(userName) +"'" +
				"        ORDER BY reg_date_time DESC"         +
				"        LIMIT 1"                         +
				"        ) "+
				","+
				"'"+ escapeSql(error_count)   + "',datetime('now', 'localtime') )";
		return executeSqlSafely(queryString) ;
	}

	// deleteFingerprintErrorCountRecord()
	private boolean deleteFingerprintErrorCountRecord(String userName)
	{
		// Removes every fingerprint row of the user.
		String queryString = "DELETE FROM fido_fingerprint_info WHERE " +
				"user_name" + " = " + "'" + escapeSql(userName) +"'";

		return executeSqlSafely(queryString) ;
	}

	// fingerprintCertErrorCountByUserName()
	private String fingerprintCertErrorCountByUserName(String userName)
	{
		String retStr = null;
		// Single-row read with no ordering.
		String  queryString  =
				"SELECT " +
						"user_cert_auth_error_count" +
						" FROM fido_fingerprint_info " +
						"WHERE "+"user_name" +" = " +"'"+escapeSql(userName)+"'" ;

		Cursor cursor = rawQuery(queryString);
		if(cursor.moveToFirst()){
			retStr = cursor.getString(cursor.getColumnIndex("user_cert_auth_error_count"));
		}
		cursor.close();
		return retStr;
	}

	// fingerprintPureErrorCountByUserName()
	private String fingerprintPureErrorCountByUserName(String userName){
		String retStr = null;
		// Single-row read with no ordering, for the pure counter.
		String  queryString  =
				"SELECT " +
						"user_pure_auth_error_count" +
						" FROM fido_fingerprint_info " +
						"WHERE "+"user_name" +" = " + "'"+escapeSql(userName)+"'" ;

		Cursor cursor = rawQuery(queryString);
		if(cursor.moveToFirst()){
			retStr = cursor.getString(cursor.getColumnIndex("user_pure_auth_error_count"));
		}
		cursor.close();
		return retStr;
	}
	//===============================VOICE QUERY

	// addVoicePureRow
	private boolean addVoicePureRow(String userName, String error_count)
	{
		// Voice rows are written with only user_name, one counter and the timestamp.
		String queryString = "INSERT INTO fido_voice_info ( user_name,user_pure_auth_error_count,reg_date_time ) " +
				"VALUES ( '" +
				escapeSql(userName == null ? "" : userName) + "','" +
				escapeSql(error_count == null ? "" : error_count) + "'" +
				", DateTime('now', 'localtime') ) ";

		return executeSqlSafely(queryString) ;
	}

	// addVoiceCertRow
	private boolean addVoiceCertRow(String userName, String error_count)
	{
		// Same as addVoicePureRow but fills the cert counter.
		String queryString = "INSERT INTO fido_voice_info ( user_name,user_cert_auth_error_count,reg_date_time )  " +
				"VALUES ( '" +
				escapeSql(userName == null ? "" : userName) + "','" +
				escapeSql(error_count == null ? "" : error_count) + "'" +
				", DateTime('now', 'localtime') ) ";

		return executeSqlSafely(queryString) ;
	}

	// latestVoicePureErrorCount()
	private String latestVoicePureErrorCount()
	{
		String retStr = null;
		// Newest voice row across all users.
		String queryString = "SELECT " + "user_pure_auth_error_count" +" FROM fido_voice_info ORDER BY reg_date_time DESC";
		Cursor cursor = rawQuery(queryString);

		if(cursor.moveToFirst()){
			retStr = cursor.getString(cursor.getColumnIndex("user_pure_auth_error_count"));
		}
		cursor.close();
		return retStr;	}

	// latestVoiceCertErrorCount()
	private String latestVoiceCertErrorCount()
	{
		String retStr = null;
		// Newest voice row across all users, cert counter.
		String  queryString = "SELECT "+ "user_cert_auth_error_count" +
				"  FROM fido_voice_info ORDER BY reg_date_time DESC";
		Cursor cursor = rawQuery(queryString);
		if(cursor.moveToFirst()){
			retStr = cursor.getString(cursor.getColumnIndex("user_cert_auth_error_count"));
		}
		cursor.close();
		return retStr;
	}

	// updateVoicePureErrorCount
	private boolean replaceVoicePureRow(String userName, String error_count)
	{
		// Rewrites the user's highest-seq voice row when seq clashes, keeping the cert count from
		// the newest row. A null userName is not replaced with an empty string here, so escapeSql
		// puts the text null into all three places.
		String queryString = "INSERT or REPLACE into fido_voice_info (" +
				"seq,user_name,user_pure_auth_error_count,user_cert_auth_error_count,reg_date_time )" +
				" VALUES (" +
				"      (" +
				"      SELECT max(seq)" +
				"      FROM fido_voice_info" +
				"      WHERE user_name='"+ escapeSql(userName) +"'" +
				"      )," +
				"'" + escapeSql(userName)+ "'," +
				"'"+ escapeSql(error_count) + "'," +
				"      (" +
				"        SELECT user_cert_auth_error_count" +
				"        FROM fido_voice_info" +
				"        WHERE user_name='"+ escapeSql(userName) +"'" +
				"        ORDER BY reg_date_time DESC"		  +
				"        LIMIT 1"                  +
				"        ) "                       +
				"," +
				"datetime('now', 'localtime') )";
		return executeSqlSafely(queryString) ;
	}


	// updateVoiceCertErrorCount
	private boolean replaceVoiceCertRow(String userName, String error_count)
	{
		// Mirror of replaceVoicePureRow: the pure count is carried over and the argument becomes
		// the cert count.
		String queryString = "INSERT or REPLACE into fido_voice_info (" +
				"seq,user_name,user_pure_auth_error_count,user_cert_auth_error_count,reg_date_time )" +
				" VALUES (" +
				"      (" +
				"      SELECT max(seq)" +
				"      FROM fido_voice_info" +
				"      WHERE user_name='"+ escapeSql(userName) +"'" +
				"      )," +
				"'" + escapeSql(userName)+ "'," +
				"      (" +
				"        SELECT user_pure_auth_error_count"   +
				"        FROM fido_voice_info" +
				"        WHERE user_name='"+ escapeSql(userName) +"'" +
				"        ORDER BY reg_date_time DESC"         +
				"        LIMIT 1"                         +
				"        ) "+
				","+
				"'"+ escapeSql(error_count)   + "',datetime('now', 'localtime') )";
		return executeSqlSafely(queryString) ;
	}

	// deleteVoiceRecord()
	private boolean deleteVoiceRecord(String userName)
	{
		// Removes every voice row of the user.
		String queryString = "DELETE FROM fido_voice_info WHERE " +
				"user_name" + " = " + "'" + escapeSql(userName) +"'";

		return executeSqlSafely(queryString) ;
	}

	// voiceCertErrorCountByUserName()
	private String voiceCertErrorCountByUserName(String userName)
	{
		// Single-row read with no ordering.
		String retStr = null; String  queryString  = "SELECT "+
				"user_cert_auth_error_count" +
				"  FROM fido_voice_info WHERE "+"user_name" +" = " +"'"+escapeSql(userName)+"'" ;
		Cursor cursor = rawQuery(queryString);

		if(cursor.moveToFirst()){
			retStr = cursor.getString(cursor.getColumnIndex("user_cert_auth_error_count"));
		}
		cursor.close();

		return retStr;
	}

	// voicePureErrorCountByUserName()
	private String voicePureErrorCountByUserName(String userName)
	{
		String retStr = null;
		// Same unordered read, for the pure counter.
		String  queryString  = "SELECT " +
				"user_pure_auth_error_count"                +
				" FROM fido_voice_info "           +
				"WHERE "+"user_name"         +" = " +"'"+escapeSql(userName)+"'" ;

		Cursor cursor = rawQuery(queryString);
		if(cursor.moveToFirst()){
			retStr = cursor.getString(cursor.getColumnIndex("user_pure_auth_error_count"));
		}
		cursor.close();
		return retStr;
	}


	private boolean tableExists(String tableName )
	{
		// tableName goes into the SQL text unchanged, so it must be a plain table name. A table
		// that does not exist makes the query throw instead of returning false.
		String queryString = "SELECT *  FROM "+ tableName ;

		Cursor cursor = rawQuery(queryString);
		boolean retVal = false;
		// True only when the table has at least one row; an empty table gives false.
		if (cursor != null &&
				cursor.moveToFirst())
		{
			retVal = true;
		}

		if (cursor != null)
			cursor.close();

		return retVal;
	}


	private int countRows(String tbName)
	{
		int rowCnt = 0 ;
		// Loads every row just to count them. For example, a table with 3 rows gives 3; an empty
		// one fails moveToFirst and gives 0.
		String query = "SELECT * FROM "+ tbName + ";" ;

		Cursor cursor = rawQuery(query) ;

		if(cursor.moveToFirst())
		{
			rowCnt = cursor.getCount() ;
		}

		cursor.close();

		return rowCnt;
	}


	private FidoPatternInfo findPatternByUserName(String userName, String key)
	{
		FidoPatternInfo fidoPatternInfo = null ;

		// User, current company code and exact key must all match, and the newest matching row is
		// returned. The result has no pin type, since pattern rows keep none.
		String queryString = "SELECT * " + " FROM fido_pattern_info WHERE "    +
				"user_name" +" = " + "'" + escapeSql(userName) + "' "         +
				"AND "+
				"company_code" + " = " + "'" + CCFido.getInstance().getCODE() + "' " +
				"AND "+
				"key" +" = '"+escapeSql(key)+"'"+
				" ORDER BY "+"reg_date_time" + " DESC";

		Cursor cursor = rawQuery(queryString) ;

		if (cursor.moveToFirst())
		{
			fidoPatternInfo = new FidoPatternInfo() ;

			fidoPatternInfo.setKey(cursor.getString(cursor.getColumnIndex("key"))) ;
			fidoPatternInfo.setPureAuthErrorCount(cursor.getString(cursor.getColumnIndex("user_pure_auth_error_count"))) ;
			fidoPatternInfo.setCertAuthErrorCount(cursor.getString(cursor.getColumnIndex("user_cert_auth_error_count"))) ;
			fidoPatternInfo.setRegDate(cursor.getString(cursor.getColumnIndex("reg_date_time"))) ;
		}

		cursor.close() ;

		return fidoPatternInfo ;
	}


	private FidoPatternInfo findPatternByKey(String key)
	{
		FidoPatternInfo fidoPatternInfo = null ;

		// Matches on key alone across users, newest first.
		String queryString = "SELECT *  FROM fido_pattern_info WHERE " +
				"key" +" = " + "'" + escapeSql(key) +"' ORDER BY " + "reg_date_time" + " DESC" ;

		Cursor cursor = rawQuery(queryString) ;

		if (cursor.moveToFirst())
		{
			fidoPatternInfo = new FidoPatternInfo() ;
			fidoPatternInfo.setKey(cursor.getString(cursor.getColumnIndex("key"))) ;
			fidoPatternInfo.setPureAuthErrorCount(cursor.getString(cursor.getColumnIndex("user_pure_auth_error_count"))) ;
			fidoPatternInfo.setCertAuthErrorCount(cursor.getString(cursor.getColumnIndex("user_cert_auth_error_count"))) ;
			fidoPatternInfo.setRegDate(cursor.getString(cursor.getColumnIndex("reg_date_time"))) ;
		}

		cursor.close() ;

		return fidoPatternInfo ;
	}

	private boolean deletePatternRecord(String userName)
	{
		// Removes all of the user's pattern rows, key included.
		String queryString = "DELETE FROM fido_pattern_info WHERE "+
				"user_name" +" = "+"'"+escapeSql(userName)+"'" ;

		return executeSqlSafely(queryString) ;
	}

	// deletePatternErrorCount(userName)
	private boolean deletePatternErrorRecord(String userName)
	{
		// Same DELETE as deletePatternRecord.
		String queryString = "DELETE FROM fido_pattern_info WHERE " +
				"user_name" + " = " +"'"+escapeSql(userName)+"'" ;

		return executeSqlSafely(queryString) ;
	}

	private String patternCertErrorCountByUserName(String userName){
		String retStr = null;
		// Single-row read with no ordering.
		String  queryString  =
				"SELECT " +
						"user_cert_auth_error_count" +
						"  FROM fido_pattern_info "                +
						"WHERE "+"user_name"      +" = " + "'"+escapeSql(userName)+"'" ;

		Cursor cursor = rawQuery(queryString);
		if(cursor.moveToFirst()){
			retStr = cursor.getString(cursor.getColumnIndex("user_cert_auth_error_count"));
		}
		cursor.close();

		return retStr;
	}

	private String patternPureErrorCountByUserName(String userName){
		String retStr = null;

		// Single-row read with no ordering, for the pure counter.
		String  queryString  =
				"SELECT " +
						"user_pure_auth_error_count" +
						" FROM fido_pattern_info "                +
						"WHERE "+"user_name"      +" = " +"'"+escapeSql(userName)+"'" ;

		Cursor cursor = rawQuery(queryString);
		if(cursor.moveToFirst()){
			retStr = cursor.getString(cursor.getColumnIndex("user_pure_auth_error_count"));
		}

		cursor.close();

		return retStr;
	}


	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeSql(String value)
	{
		// String.valueOf turns null into the text null, so a null argument is stored or matched as
		// those four characters. For example, O'Neil becomes O''Neil, which SQLite reads back as
		// O'Neil; SQLite string literals give backslashes no special meaning.
		return String.valueOf(value).replace("'", "''");
	}


	/**
	 * Returns false only for android.database.SQLException, after logging it; other runtime
	 * exceptions reach the caller.
	 */
	private boolean executeSqlSafely(String queryString)
	{
		boolean bResult = true;

		try {
			// execSQL reports no row count, so true means the statement ran, not that any row
			// changed.
			database.execSQL(queryString);
		} catch (SQLException e) {
			ZLog.exception(null, logTag, e.toString());
			bResult = false;
		}
 		return bResult;
}


}
