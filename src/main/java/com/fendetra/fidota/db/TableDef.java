package com.fendetra.fidota.db;

import android.provider.BaseColumns;

/**
 * This class defines constants for the table name and
 * column names for FidoClient database.
 */
public final class TableDef implements BaseColumns {

	public static class Base implements BaseColumns {
		private Base() {
		}

		public static final String _ID = "_id";
	}

	/**
	 * Constant definition for FIDO Auth information table
	 */
	public static final class FidoAuthInfo extends Base {

		/** Table name */
		public static final String TABLE_NAME = "fido_auth_info";

		/** Column for FIDO userId information */
		public static final String USER_NAME = "user_name";
		/** Column for FIDO Certificate value */
		public static final String CERT = "cert";
		/** Column for FIDO company code */
		public static final String COMPANY_CODE = "company_code";
		/** Column for registration date & time */
		public static final String REG_DATE_TIME = "reg_date_time";
		/** Column for FIDO Keyhandle value */
		public static final String KEY_HANDLE = "key_handle";
		/** Column for FIDO AaidKeyId value */
		public static final String KEY_ID = "key_id";
		/** Column for FIDO authenticator type*/
		public static final String AUTH_TYPE = "auth_type";
		/** Column for FIDO pattern/pincode table foreign key*/
		public static final String PASSCODE_INFO_SEQ = "pincode_info_seq";
		/** Column for FIDO fingerprint table foreign key*/
		public static final String FINGERPRINT_INFO_SEQ = "fingerprint_info_seq";

	}

	/**
	 * Constant definition for TA-Pinpad information table
	 */
	public static final class FidoPasscodeInfo extends Base {

		/** TA-Pinpad */
		public static final int PASSCODE_TYPE_TUI = 0;

		/** Normal world-Pinpad */
		public static final int PASSCODE_TYPE_NORMAL_WORLD = 1;

		/** Table name */
		public static final String TABLE_NAME = "fido_pincode_info";

		/** Column for sequence number */
		public static final String SEQ = "seq";
		/** Column for FIDO userId information */
		public static final String USER_NAME = "user_name";
		/** Column for FIDO company code */
		public static final String COMPANY_CODE = "company_code";
		/** Column for registration date & time */
		public static final String REG_DATE_TIME = "reg_date_time";
		/** Column for FIDO pin type */
		public static final String PIN_TYPE = "pin_type";
		/** Column for key */
		public static final String KEY = "key";
		/** Column that has the number of FIDO certificate type authentication failed times */
		public static final String USER_CERT_AUTH_ERROR_COUNT = "user_cert_auth_error_count";
		/** Column that has the number of PINPad only FIDO authentication failed times */
		public static final String USER_PURE_AUTH_ERROR_COUNT = "user_pure_auth_error_count";

	}

	/**
	 * Constant definition for Pattern information table
	 */
	public static final class FidoPatternInfo extends Base {

		/** Pattern */
		public static final int PASSCODE_TYPE_TUI = 0;

		/** Normal world-Pattern */
		public static final int PASSCODE_TYPE_NORMAL_WORLD = 1;

		/** Table name */
		public static final String TABLE_NAME = "fido_pattern_info";

		/** Column for sequence number */
		public static final String SEQ = "seq";
		/** Column for FIDO userId information */
		public static final String USER_NAME = "user_name";
		/** Column for FIDO company code */
		public static final String COMPANY_CODE = "company_code";
		/** Column for registration date & time */
		public static final String REG_DATE_TIME = "reg_date_time";
		/** Column for key */
		public static final String KEY = "key";
		/** Column that has the number of FIDO certificate type authentication failed times */
		public static final String USER_CERT_AUTH_ERROR_COUNT = "user_cert_auth_error_count";
		/** Column that has the number of Pattern only FIDO authentication failed times */
		public static final String USER_PURE_AUTH_ERROR_COUNT = "user_pure_auth_error_count";
	}

	/**
	 * Constant definition for Fingerprint information table
	 */
	public static final class FidoFingerprintInfo extends Base {

		/** Table name */
		public static final String TABLE_NAME = "fido_fingerprint_info";

		/** Column for sequence number */
		public static final String SEQ = "seq";
		/** Column for FIDO userId information */
		public static final String USER_NAME = "user_name";
		/** Column for FIDO Hash UUID value */
		public static final String FINGERPRINT_HASH_UUID = "fingerprint_hash_uuid";
		/** Column for fingerprint index */
		public static final String FINGERPRINT_INDEX = "fingerprint_index";
		/** Column that has the number of FIDO certificate type authentication failed times */
		public static final String USER_CERT_AUTH_ERROR_COUNT = "user_cert_auth_error_count";
		/** Column that has the number of pure FIDO authentication failed times */
		public static final String USER_PURE_AUTH_ERROR_COUNT = "user_pure_auth_error_count";
		/** Column for registration date & time */
		public static final String REG_DATE_TIME = "reg_date_time";

	}

	/**
	 * Constant definition for Voice registration information table
	 */
	public static final class FidoVoiceInfo extends Base {

		/** Table name */
		public static final String TABLE_NAME = "fido_voice_info";

		/** Column for sequence number */
		public static final String SEQ = "seq";
		/** Column for FIDO userId information */
		public static final String USER_NAME = "user_name";
		/** Column that has the number of FIDO certificate type authentication failed times */
		public static final String USER_CERT_AUTH_ERROR_COUNT = "user_cert_auth_error_count";
		/** Column that has the number of pure FIDO authentication failed times */
		public static final String USER_PURE_AUTH_ERROR_COUNT = "user_pure_auth_error_count";
		/** Column for registration date & time */
		public static final String REG_DATE_TIME = "reg_date_time";

	}
}
