/*
 * Exposes fixed build metadata through static getters: a build date, several descriptive strings,
 * the version "6.1.0" and its major, minor, revision and build numbers. Each getter returns the
 * same stored value on every call.
 */
package com.elnetec.apm.uem.mobile.android;

import java.util.Date;

public class Version  {
    /**
     * Date is mutable and this shared instance is returned as is, so a caller who changes it
     * changes it for every later caller.
     */
    private static Date buildDate =  new Date(1423567958356L);
	private static String mail = new String("${version.companymail}");
	private static String home = new String("${version.companyURL}");
	private static String company = new String("${version.company}");
	private static String buildTimeStamp = new String("${TSTAMP}");
	private static String copyright = new String("${version.copyright}");
	private static String version = new String("6.1.0");



	public static final Date getBuildDate() {
		return buildDate;
	}

	public static final String getMail() {
		return mail;
	}
	public static final String getHome() {
		return home;
	}
	public static final String getCompany() {
		return company;
	}
	public static final String getBuildTimeStamp() {
		return buildTimeStamp;
	}
	public static final String getCopyright() {
		return copyright;
	}
	public static final String getVersion() {
		return (version);
	}
	public static final int getBuildNumber() {
		return 7971;
	}

	/**
	 * The major, minor and revision numbers are literals kept apart from the version string, so
	 * changing the version means editing both.
	 */
	public static final int getMajor() {
		return 6;
	}

	public static final int getMinor() {
		return 1;
	}

	public static final int getRevision() {
		return 0;
	}
}
