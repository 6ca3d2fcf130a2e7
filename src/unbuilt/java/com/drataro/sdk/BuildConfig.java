package com.drataro.sdk;

/**
 * 빌드 변수들을 가진 클래스 입니다.
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "example_client";
	public static final int VERSION_CODE = 1;
	public static final String VERSION_NAME = "1.0";
}
