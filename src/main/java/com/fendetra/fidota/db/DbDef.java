package com.fendetra.fidota.db;

import android.provider.BaseColumns;

public final class DbDef implements BaseColumns {
	/**
	 * DB 스키마 버전
	 */
	public static final int VERSION = 20;

	/**
	 * DB 파일명
	 */
	public static final String NAME = "fidota.db";
	/**
	 * DB 파일 확장자
	 */
	public static final String NAME_EXT = ".db";
	/**
	 * 백업 DB 명
	 */
	public static final String BACKUP_NAME = "db_backup";

	/**
	 * 백업 폴더 명
	 */
	public static final String BACKUP_FOLDER = "fidota";
}
