package com.soltato.magicxsign;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * MagicXSign's certificate store in the app's own SQLite database (storage mask 1): one row per certificate
 * pair (signing certificate and key, key-management certificate and key), listed per media code and index.
 */
class CertDatabase {
	static final String DB_NAME = "MagicXSign.db";
	private static final String TABLE = "cert";

	private final Context context;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	CertDatabase(Context context) {
		this.context = context;
	}

	void open() throws MagicXSign_Exception {
		if (context == null)
			throw new MagicXSign_Exception("DB is not Ready", 13002);
		helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase d) {
				d.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_code INTEGER, "
						+ "media_index INTEGER, pki_type INTEGER, cert_type INTEGER, subject TEXT, sign_cert BLOB, "
						+ "sign_key BLOB, km_cert BLOB, km_key BLOB)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
			}
		};
		db = helper.getWritableDatabase();
	}

	void close() {
		if (helper != null)
			helper.close();
		helper = null;
		db = null;
	}

	void refresh() throws MagicXSign_Exception {
		close();
		open();
	}

	private SQLiteDatabase db() throws MagicXSign_Exception {
		if (db == null)
			throw new MagicXSign_Exception("DB is not Ready", 13002);
		return db;
	}

	int count(int mediaCode, int mediaIndex) throws MagicXSign_Exception {
		Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE media_code IN (0, ?) AND media_index IN (0, ?)",
				new String[] {String.valueOf(mediaCode), String.valueOf(mediaIndex)});
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	private byte[] read(int mediaCode, int mediaIndex, String column, int certIndex) throws MagicXSign_Exception {
		Cursor c = db().rawQuery("SELECT " + column + " FROM " + TABLE
				+ " WHERE media_code IN (0, ?) AND media_index IN (0, ?) ORDER BY _id LIMIT 1 OFFSET " + certIndex,
				new String[] {String.valueOf(mediaCode), String.valueOf(mediaIndex)});
		try {
			return c.moveToFirst() ? c.getBlob(0) : null;
		} finally {
			c.close();
		}
	}

	private long rowId(int mediaCode, int mediaIndex, int certIndex) throws MagicXSign_Exception {
		Cursor c = db().rawQuery("SELECT _id FROM " + TABLE
				+ " WHERE media_code IN (0, ?) AND media_index IN (0, ?) ORDER BY _id LIMIT 1 OFFSET " + certIndex,
				new String[] {String.valueOf(mediaCode), String.valueOf(mediaIndex)});
		try {
			return c.moveToFirst() ? c.getLong(0) : -1;
		} finally {
			c.close();
		}
	}

	/** kmFlag 1: the signing certificate, 2: the key-management certificate */
	byte[] readCert(int mediaCode, int mediaIndex, int kmFlag, int certIndex) throws MagicXSign_Exception {
		return read(mediaCode, mediaIndex, kmFlag == 2 ? "km_cert" : "sign_cert", certIndex);
	}

	byte[] readPriKey(int mediaCode, int mediaIndex, int kmFlag, int certIndex) throws MagicXSign_Exception {
		return read(mediaCode, mediaIndex, kmFlag == 2 ? "km_key" : "sign_key", certIndex);
	}

	boolean writeCert(int pkiType, int certType, String subject, byte[] signCert, byte[] signKey,
			byte[] kmCert, byte[] kmKey) throws MagicXSign_Exception {
		ContentValues values = new ContentValues();
		values.put("pki_type", pkiType);
		values.put("cert_type", certType);
		values.put("subject", subject);
		if (signCert != null) {
			values.put("sign_cert", signCert);
			values.put("sign_key", signKey);
		}
		if (kmCert != null) {
			values.put("km_cert", kmCert);
			values.put("km_key", kmKey);
		}
		// the key-management pair joins the row of its signing certificate
		int updated = db().update(TABLE, values, "subject = ?", new String[] {subject});
		if (updated > 0)
			return true;
		values.put("media_code", 0);
		values.put("media_index", 0);
		return db.insert(TABLE, null, values) != -1;
	}

	boolean deleteCert(int mediaCode, int mediaIndex, int certIndex) throws MagicXSign_Exception {
		long id = rowId(mediaCode, mediaIndex, certIndex);
		return id != -1 && db.delete(TABLE, "_id = " + id, null) > 0;
	}

	boolean updatePriKey(int mediaCode, int mediaIndex, int kmFlag, int certIndex, byte[] newKey) throws MagicXSign_Exception {
		long id = rowId(mediaCode, mediaIndex, certIndex);
		if (id == -1)
			return false;
		ContentValues values = new ContentValues();
		values.put(kmFlag == 2 ? "km_key" : "sign_key", newKey);
		return db.update(TABLE, values, "_id = " + id, null) > 0;
	}
}
