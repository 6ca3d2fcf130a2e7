/*
 * Opens the app's SQLite database through SQLiteOpenHelper, creating five tables on first open and
 * patching older schemas on upgrade. It exposes stored authentication records, passcode and
 * pattern keys and per-method error counters through methods that each pass straight to the
 * DBQuery obtained in the constructor. The database is opened in the constructor, so onCreate or
 * onUpgrade has already run before any other method can be called, and that one handle then serves
 * every query. Both DDL builders fill one shared list field, and onCreate reads from that list
 * while it is being rebuilt.
 */
package com.fendetra.fidota.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fendetra.android.util.ZLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * 긴급백업DB파일명 정의
	 */
	public static final String EMERGENCY_DB_FILE = "emergency_db_restore.db";

	private Context context;
	/**
	 * Public and assigned once in the constructor; every wrapper below depends on it being
	 * non-null, and callers can also reach it directly.
	 */
	public DBQuery mDBQuery;
	/**
	 * Simple name of the runtime class, used as the tag for every ZLog exception entry written in
	 * onUpgrade.
	 */
	private String logTag = getClass().getSimpleName();

	private String databasePath = "";

	public DBHelper(Context context) {
		// Name and schema version come from DbDef, so opening a file stored under a lower version
		// number makes SQLiteOpenHelper call onUpgrade with that old number.
		super(context, DbDef.NAME, null, DbDef.VERSION);

		this.context = context;

		// Builds /data/data/<package>/databases/ followed by the DbDef file name by hand;
		// databaseExist checks this fixed path.
		StringBuilder sb = new StringBuilder();
		sb.append(File.separator).append("data").append(File.separator).append("data");
		sb.append(File.separator).append(context.getPackageName()).append(File.separator).append("databases");
		sb.append(File.separator).append(DbDef.NAME);
		databasePath = sb.toString();

		// getWritableDatabase opens the file and runs onCreate or onUpgrade first when needed. It
		// is called from the constructor body, after field initializers such as logTag and
		// tableQueries have run, so those callbacks see them set.
		mDBQuery = DBQuery.getInstance(getWritableDatabase());

	}

	/**
	 * Closing goes through DBQuery; this method does not call SQLiteOpenHelper.close() itself.
	 */
	public void closeDB() {
		mDBQuery.closeDB();
	}

	public boolean databaseExist() {
		// Only tests whether a file exists at the path built in the constructor; it neither opens
		// nor validates the database.
		File dbFile = new File(databasePath);
		return dbFile.exists();
	}

	/**
	 * Rows are selected by registration date string, the same key getFidoAuthInfo uses, and the
	 * boolean is DBQuery's result as is.
	 */
	public boolean deleteFidoAuthInfo(String regDate) {
		return mDBQuery.deleteFidoAuthInfo(regDate);
	}

	/**
	 * 모든 데이터 삭제
	 */
	public boolean deleteFidoAuthInfoAllData() {
		return mDBQuery.deleteFidoAuthInfoAllData();
	}

	/**
	 * 사용자 삭제
	 */
	public boolean deleteFidoAuthInfoByUserName(String userName, String companyCode) {
		// Overload that also narrows by company code; the single-argument overload near the end of
		// the class matches by user name alone.
		return mDBQuery.deleteFidoAuthInfoByUserName(userName, companyCode);
	}

	public boolean deleteFingerprintErrorCount(String userName) {
		return mDBQuery.deleteFingerprintErrorCount(userName);
	}

	public boolean deletePasscode(String userName) {
		return mDBQuery.deletePasscode(userName);
	}

	public boolean deletePasscodeErrorCount(String userName) {
		return mDBQuery.deletePasscodeErrorCount(userName);
	}

	public boolean deletePattern(String userName) {
		return mDBQuery.deletePattern(userName);
	}

	public boolean deletePatternErrorCount(String userName) {
		return mDBQuery.deletePatternErrorCount(userName);
	}

	public boolean deleteVoiceErrorCount(String userName) {
		return mDBQuery.deleteVoiceErrorCount(userName);
	}

	/**
	 * Passes raw SQL to DBQuery with no argument binding, so any values must already be part of
	 * the string.
	 */
	public boolean execSQL(String sql) {
		return mDBQuery.execSQL(sql);
	}

	/**
	 * Shared by getCreateTableQuery and getAlterTableQuery: each call clears and refills this same
	 * instance and returns it, so a list handed out earlier changes whenever either method runs
	 * again.
	 */
	private ArrayList tableQueries = null;

	/**
	 * Table DDL 생성 쿼리
	 */
	public ArrayList<String> getAlterTableQuery() {

		// 초기화
		if (tableQueries == null) {
			// Only the first call allocates; later calls reuse and clear the existing list.
			tableQueries = new ArrayList<String>();
		} else {
			tableQueries.clear();
		}

		/**
		 * DB에 저장할 데이터 표.
		 */
		tableQueries.add("CREATE TABLE IF NOT EXISTS fido_auth_info(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "key_id TEXT NOT NULL," + "user_name TEXT NOT NULL," + "key_handle TEXT NOT NULL,"
				+ "auth_type INTEGER NOT NULL," + "company_code TEXT NOT NULL," + "cert TEXT NULL,"
				+ "pincode_info_seq INTEGER NULL," + "fingerprint_info_seq INTEGER NULL,"
				+ "reg_date_time DATETIME NOT NULL);");

		// Error counters in this and the following tables are TEXT columns, which matches the
		// String counts used by the Info classes.
		tableQueries.add("CREATE TABLE IF NOT EXISTS fido_fingerprint_info( seq INTEGER PRIMARY KEY AUTOINCREMENT "
				+ ",user_name TEXT NOT NULL " + ",fingerprint_index TEXT " + ",fingerprint_hash_uuid TEXT "
				+ ",user_pure_auth_error_count TEXT " + ",user_cert_auth_error_count TEXT "
				+ ",reg_date_time DATETIME NOT NULL " + ");");

		tableQueries.add("CREATE TABLE IF NOT EXISTS fido_pincode_info(seq INTEGER PRIMARY KEY AUTOINCREMENT "
				+ ",key TEXT NOT NULL " + ",user_name TEXT NOT NULL " + ",pin_type INTEGER NOT NULL "
				+ ",company_code TEXT NOT NULL " + ",user_pure_auth_error_count TEXT " + ",user_cert_auth_error_count TEXT "
				+ ",reg_date_time DATETIME NOT NULL " + ");");

		tableQueries.add("CREATE TABLE IF NOT EXISTS fido_pattern_info(seq INTEGER PRIMARY KEY AUTOINCREMENT "
				+ ",key TEXT NOT NULL " + ",user_name TEXT NOT NULL "
				+ ",company_code TEXT NOT NULL " + ",user_pure_auth_error_count TEXT "
				+ ",user_cert_auth_error_count TEXT " + ",reg_date_time DATETIME NOT NULL " + ");");

		tableQueries.add("CREATE TABLE IF NOT EXISTS fido_voice_info ("
				+ "seq INTEGER PRIMARY KEY AUTOINCREMENT " + ",user_name TEXT NOT NULL "
				+ ",user_pure_auth_error_count TEXT " + ",user_cert_auth_error_count TEXT "
				+ ",reg_date_time DATETIME NOT NULL " + ");");

		// Returns the same five statements, in the same order, as getCreateTableQuery. Because
		// every statement uses IF NOT EXISTS, running them against a database that already has
		// these tables leaves those tables and their columns unchanged.
		return tableQueries;
	}

	public int getCount(String tableName) {
		return mDBQuery.getCount(tableName);
	}

	/**
	 * Table DDL 생성 쿼리
	 */
	public ArrayList<String> getCreateTableQuery() {

		// 초기화
		if (tableQueries == null) {
			tableQueries = new ArrayList<String>();
		} else {
			tableQueries.clear();
		}

		/**
		 * DB에 저장할 데이터 표.
		 */
		tableQueries.add("CREATE TABLE IF NOT EXISTS fido_auth_info(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "key_id TEXT NOT NULL," + "user_name TEXT NOT NULL," + "key_handle TEXT NOT NULL,"
				+ "auth_type INTEGER NOT NULL," + "company_code TEXT NOT NULL," + "cert TEXT NULL,"
				+ "pincode_info_seq INTEGER NULL," + "fingerprint_info_seq INTEGER NULL,"
				+ "reg_date_time DATETIME NOT NULL);");

		tableQueries.add("CREATE TABLE IF NOT EXISTS fido_fingerprint_info( seq INTEGER PRIMARY KEY AUTOINCREMENT "
				+ ",user_name TEXT NOT NULL " + ",fingerprint_index TEXT " + ",fingerprint_hash_uuid TEXT "
				+ ",user_pure_auth_error_count TEXT " + ",user_cert_auth_error_count TEXT "
				+ ",reg_date_time DATETIME NOT NULL " + ");");

		tableQueries.add("CREATE TABLE IF NOT EXISTS fido_pincode_info(seq INTEGER PRIMARY KEY AUTOINCREMENT "
				+ ",key TEXT NOT NULL " + ",user_name TEXT NOT NULL " + ",pin_type INTEGER NOT NULL "
				+ ",company_code TEXT NOT NULL " + ",user_pure_auth_error_count TEXT " + ",user_cert_auth_error_count TEXT "
				+ ",reg_date_time DATETIME NOT NULL " + ");");

		tableQueries.add("CREATE TABLE IF NOT EXISTS fido_pattern_info(seq INTEGER PRIMARY KEY AUTOINCREMENT "
				+ ",key TEXT NOT NULL " + ",user_name TEXT NOT NULL "
				+ ",company_code TEXT NOT NULL " + ",user_pure_auth_error_count TEXT "
				+ ",user_cert_auth_error_count TEXT " + ",reg_date_time DATETIME NOT NULL " + ");");

		tableQueries.add("CREATE TABLE IF NOT EXISTS fido_voice_info ("
				+ "seq INTEGER PRIMARY KEY AUTOINCREMENT " + ",user_name TEXT NOT NULL "
				+ ",user_pure_auth_error_count TEXT " + ",user_cert_auth_error_count TEXT "
				+ ",reg_date_time DATETIME NOT NULL " + ");");

		// Fixed order: auth info, fingerprint, pincode, pattern, voice. onCreate relies on the
		// count and order staying identical across repeated calls.
		return tableQueries;
	}

	/**
	 * Lookup key is the registration date string, matching deleteFidoAuthInfo.
	 */
	public FidoAuthInfo getFidoAuthInfo(String regDate) {
		return mDBQuery.getFidoAuthInfo(regDate);
	}

	public FidoAuthInfo getFidoAuthInfoByUserName(String userName, String companyCode) {
		return mDBQuery.getFidoAuthInfoByUserName(userName, companyCode);
	}

	public List<FidoAuthInfo> getFidoAuthInfoList() {
		return mDBQuery.getFidoAuthInfoList();
	}

	public String getFingerprintCertErrorCount(String userCerti) {
		return mDBQuery.getFingerprintCertErrorCount(userCerti);
	}

	public String getFingerprintPureErrorCount() {
		return mDBQuery.getFingerprintPureErrorCount();
	}

	public FidoPasscodeInfo getPasscode() {
		return mDBQuery.getPasscode();
	}

	public String getPasscodeCertErrorCount(String userCerti) {
		return mDBQuery.getPasscodeCertErrorCount(userCerti);
	}

	public String getPasscodePureErrorCount(String userCerti) {
		return mDBQuery.getPasscodePureErrorCount(userCerti);
	}

	public FidoPatternInfo getPattern(String userName, String companyCode) {
		return mDBQuery.getPattern(userName, companyCode);
	}

	public String getPatternCertErrorCount(String userCerti) {
		return mDBQuery.getPatternCertErrorCount(userCerti);
	}

	public String getPatternPureErrorCount(String userCerti) {
		return mDBQuery.getPatternPureErrorCount(userCerti);
	}

	/**
	 * 인증서 가져오기
	 */
	public String getUserCertificate(String sLoginId, String sCompanyCode) {
		return mDBQuery.getUserCertificate(sLoginId, sCompanyCode);
	}

	/**
	 * 인증서목록 가져오기
	 */
	public String getUserCertificateList(String sLoginId, String sCompanyCode) {
		return mDBQuery.getUserCertificate(sLoginId, sCompanyCode);
	}

	public int getUserVerification(String sLoginId, String sCompanyCode) {
		return mDBQuery.getUserVerification(sLoginId, sCompanyCode);
	}

	public String getVoiceCertErrorCount() {
		return mDBQuery.getVoiceCertErrorCount();
	}

	public String getVoicePureErrorCount(String sUserId) {
		return mDBQuery.getVoicePureErrorCount(sUserId);
	}

	public boolean initFingerprintCertErrorCount(String userName, String count) {
		// Each init method writes the given count through the same DBQuery update as the matching
		// update method, so a reset stores whatever count the caller passes.
		return mDBQuery.updateFingerprintCertErrorCount(userName, count);
	}

	public boolean initFingerprintPureErrorCount(String userName, String count) {
		return mDBQuery.updateFingerprintPureErrorCount(userName, count);
	}

	public boolean initPasscodeCertErrorCount(String userName, String count) {
		return mDBQuery.updatePasscodeCertErrorCount(userName, count);
	}

	public boolean initPasscodePureErrorCount(String userName, String count) {
		return mDBQuery.updatePasscodePureErrorCount(userName, count);
	}

	public boolean initPatternCertErrorCount(String userName, String count) {
		return mDBQuery.updatePatternCertErrorCount(userName, count);
	}

	public boolean initPatternPureErrorCount(String userName, String count) {
		return mDBQuery.updatePatternPureErrorCount(userName, count);
	}

	public boolean initVoiceCertErrorCount(String userName, String count) {
		return mDBQuery.updateVoiceCertErrorCount(userName, count);
	}

	public boolean initVoicePureErrorCount(String userName, String count) {
		return mDBQuery.updateVoicePureErrorCount(userName, count);
	}

	public boolean insertFidoAuthInfo(String sLoginId, String sCompanyCode, String sKeyHandle, String sKeyId, String sCerti, int nType) {
		// Values pass through in this order: login id, company code, key handle, key id,
		// certificate, auth type. fido_auth_info declares key_id, user_name, key_handle, auth_type
		// and company_code NOT NULL, while cert may be null.
		return mDBQuery.insertUserInfo(sLoginId, sCompanyCode, sKeyHandle, sKeyId, sCerti, nType);
	}

	public boolean insertPasscode(String userName, int seq, String key) {
		return mDBQuery.insertPasscode(userName, seq, key);
	}

	/**
	 * 해당 table에 row가 있는지 여부 체크.
	 */
	public boolean isExistRowInTable(String tableName) {
		return mDBQuery.isExistRowInTable(tableName);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {

		// The count comes from one rebuild of the list. Every iteration calls getCreateTableQuery
		// again, which clears and refills the same five statements, so index i always selects the
		// intended statement. There is no catch here, so a failing statement throws out of
		// onCreate.
		int count = getCreateTableQuery().size();

		for (int i = 0; i < count; ++i) {
			database.execSQL(getCreateTableQuery().get(i));
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// The transaction is marked successful only if the switch finishes without an
			// IllegalStateException, and the finally block ends it in every case.
			db.beginTransaction();

			// Only the stored version is read; newVersion is ignored. Version 1 gets the column
			// additions plus both newer tables. Versions 15 and 16 create the voice table and fall
			// through to 17 and 18, which create the pattern table. Any other old version, such as
			// 2 to 14 or 19, changes nothing.
			switch (oldVersion) {
				case 1:
					// Each statement sits in its own try, so an SQLException, for example adding a
					// column that already exists, is logged and the remaining steps still run.
					try {
						db.execSQL("ALTER TABLE fido_auth_info ADD COLUMN cert TEXT;");
					} catch (SQLException e) {
						ZLog.exception(null, logTag, e.toString());
					}
					try {
						db.execSQL("ALTER TABLE fido_auth_info ADD COLUMN fingerprint_info_seq INTEGER;");
					} catch (SQLException e) {
						ZLog.exception(null, logTag, e.toString());
					}

					try {
						db.execSQL("ALTER TABLE fido_fingerprint_info ADD COLUMN fingerprint_index TEXT;");
					} catch (SQLException e) {
						ZLog.exception(null, logTag, e.toString());
					}

					try {
						db.execSQL("ALTER TABLE fido_fingerprint_info ADD COLUMN fingerprint_hash_uuid TEXT;");
					} catch (SQLException e) {
						ZLog.exception(null, logTag, e.toString());
					}

					try {
						db.execSQL("ALTER TABLE fido_fingerprint_info ADD COLUMN user_pure_auth_error_count TEXT;");
					} catch (SQLException e) {
						ZLog.exception(null, logTag, e.toString());
					}

					try {
						db.execSQL("ALTER TABLE fido_fingerprint_info ADD COLUMN user_cert_auth_error_count TEXT;");
					} catch (SQLException e) {
						ZLog.exception(null, logTag, e.toString());
					}

					try {
						db.execSQL("ALTER TABLE fido_pincode_info ADD COLUMN user_cert_auth_error_count TEXT;");
					} catch (SQLException e) {
						ZLog.exception(null, logTag, e.toString());
					}

					try {
						db.execSQL("ALTER TABLE fido_pincode_info ADD COLUMN user_pure_auth_error_count TEXT;");
					} catch (SQLException e) {
						ZLog.exception(null, logTag, e.toString());
					}

					// 음성
					try {
						db.execSQL("CREATE TABLE IF NOT EXISTS fido_voice_info ("
								+ "seq INTEGER PRIMARY KEY AUTOINCREMENT " + ",user_name TEXT NOT NULL "
								+ ",user_pure_auth_error_count TEXT " + ",user_cert_auth_error_count TEXT "
								+ ",reg_date_time DATETIME NOT NULL " + ");");
					} catch (SQLException e) {
						ZLog.exception(null, logTag, e.toString());
					}

					// 패턴
					try {
						db.execSQL("CREATE TABLE IF NOT EXISTS fido_pattern_info(seq INTEGER PRIMARY KEY AUTOINCREMENT "
								+ ",key TEXT NOT NULL " + ",user_name TEXT NOT NULL "
								+ ",company_code TEXT NOT NULL " + ",user_pure_auth_error_count TEXT "
								+ ",user_cert_auth_error_count TEXT " + ",reg_date_time DATETIME NOT NULL " + ");");
					} catch (SQLException e) {
						ZLog.exception(null, logTag, e.toString());
					}
					// Case 1 stops here because it has already created both the voice and pattern
					// tables above.
					break;

				// Trace: oldVersion 16 runs the voice CREATE, falls into case 17, runs the pattern
				// CREATE and then breaks; oldVersion 18 runs only the pattern CREATE.
				case 15:
				case 16:
					// 음성
					try {
						db.execSQL("CREATE TABLE IF NOT EXISTS fido_voice_info ("
								+ "seq INTEGER PRIMARY KEY AUTOINCREMENT " + ",user_name TEXT NOT NULL "
								+ ",user_pure_auth_error_count TEXT " + ",user_cert_auth_error_count TEXT "
								+ ",reg_date_time DATETIME NOT NULL " + ");");
					} catch (SQLException e) {
						ZLog.exception(null, logTag, e.toString());
					}
					// fall through

				case 17:
				case 18:
					// 패턴
					try {
						db.execSQL("CREATE TABLE IF NOT EXISTS fido_pattern_info(seq INTEGER PRIMARY KEY AUTOINCREMENT "
								+ ",key TEXT NOT NULL " + ",user_name TEXT NOT NULL "
								+ ",company_code TEXT NOT NULL " + ",user_pure_auth_error_count TEXT "
								+ ",user_cert_auth_error_count TEXT " + ",reg_date_time DATETIME NOT NULL " + ");");
					} catch (SQLException e) {
						ZLog.exception(null, logTag, e.toString());
					}
					break;

				default:
					break;
			}

			db.setTransactionSuccessful();
		} catch (IllegalStateException e) {
			// Only IllegalStateException is caught at this level, since the per-statement catches
			// already absorb SQLException.
			ZLog.exception(null, logTag, e.toString());
		} finally {
			// Runs even after an exception; if setTransactionSuccessful was not reached, the
			// changes made inside the transaction are rolled back.
			db.endTransaction();
		}
	}

	/**
	 * The Cursor from DBQuery is returned unchanged, and the caller is responsible for closing it.
	 */
	public Cursor rawQuery(String sql) {
		return mDBQuery.rawQuery(sql);
	}

	public boolean updateFingerprintCertErrorCount(String userName, String count) {
		return mDBQuery.updateFingerprintCertErrorCount(userName, count);
	}

	public boolean updateFingerprintPureErrorCount(String userName, String count) {
		return mDBQuery.updateFingerprintPureErrorCount(userName, count);
	}

	public boolean updatePasscode(String userName, String key) {
		return mDBQuery.updatePasscode(userName, key);
	}

	public boolean updatePasscodeCertErrorCount(String userName, String count) {
		return mDBQuery.updatePasscodeCertErrorCount(userName, count);
	}

	public boolean updatePasscodePureErrorCount(String userName, String count) {
		return mDBQuery.updatePasscodePureErrorCount(userName, count);
	}

	public boolean updatePattern(String userName, String key) {
		return mDBQuery.updatePattern(userName, key);
	}

	public boolean updatePatternCertErrorCount(String userName, String count) {
		return mDBQuery.updatePatternCertErrorCount(userName, count);
	}

	public boolean updatePatternPureErrorCount(String userName, String count) {
		return mDBQuery.updatePatternPureErrorCount(userName, count);
	}

	public boolean updateVoiceCertErrorCount(String userName, String count) {
		return mDBQuery.updateVoiceCertErrorCount(userName, count);
	}

	public boolean updateVoicePureErrorCount(String userName, String count) {
		return mDBQuery.updateVoicePureErrorCount(userName, count);
	}

	public boolean deleteFidoAuthInfoByUserName(String userName) {
		return mDBQuery.deleteFidoAuthInfoByUserName(userName);
	}

	public FidoAuthInfo getFidoAuthInfoByUserName(String sLoginId) {
		return mDBQuery.getFidoAuthInfoByUserName(sLoginId);
	}

	/**
	 * The no-argument overloads from here on delegate to the matching no-argument DBQuery methods,
	 * which decide which row is read.
	 */
	public String getFingerprintCertErrorCount() {
		return mDBQuery.getFingerprintCertErrorCount();
	}

	public String getFingerprintPureErrorCount(String sUserId) {
		return mDBQuery.getFingerprintPureErrorCount(sUserId);
	}

	public FidoPasscodeInfo getPasscode(String sLoginId, String sAppId) {
		return mDBQuery.getPasscode(sLoginId, sAppId);
	}

	public String getPasscodeCertErrorCount() {
		return mDBQuery.getPasscodeCertErrorCount();
	}

	public String getPasscodePureErrorCount() {
		return mDBQuery.getPasscodePureErrorCount();
	}

	public FidoPatternInfo getPattern(String sLoginId) {
		return mDBQuery.getPattern(sLoginId);
	}

	public String getPatternCertErrorCount() {
		return mDBQuery.getPatternCertErrorCount();
	}

	public String getPatternPureErrorCount() {
		return mDBQuery.getPatternPureErrorCount();
	}

	public String getVoicePureErrorCount() {
		return mDBQuery.getVoicePureErrorCount();
	}

	/**
	 * getPasscode has three overloads (no arguments, login id with app id, and login id alone),
	 * and each forwards its arguments unchanged.
	 */
	public FidoPasscodeInfo getPasscode(String sLoginId) {
		return mDBQuery.getPasscode(sLoginId);
	}
}
