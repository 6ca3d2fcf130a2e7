package com.elnetec.apm.uem.mobile.android.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Logging, parsing and I/O helpers of the agent, and the event sequence number.
 */
public final class Utility {
	private static final String TAG = Utility.class.getSimpleName();
	/** date format of the 'date;url' answer of the free edition server */
	private static final String DATE_FORMAT = "yyyyMMdd";
	private static final int MAX_NAME_LEN_PREMIUM = 250;
	private static final int MAX_NAME_LEN_FREE = 100;
	private static final AtomicInteger eventSeqNum = new AtomicInteger(0);

	public static void zlogD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void zlogI(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void zlogW(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void zlogE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void zlogE(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

	/** Next event sequence number. */
	public static int getEventSeqNum() {
		return eventSeqNum.incrementAndGet();
	}

	public static void resetEventSeqNum() {
		eventSeqNum.set(0);
	}

	/** The value as an Integer when it parses and lies within [min, max], else null. */
	public static Integer parseInt(String name, String value, int min, int max) {
		try {
			int i = Integer.parseInt(value.trim());
			if (i >= min && i <= max)
				return i;
			zlogW(TAG, String.format("%s=%s out of range [%s, %s]", name, value, min, max));
		} catch (Exception e) {
			zlogW(TAG, String.format("%s=%s is not a number", name, value));
		}
		return null;
	}

	/** The value as a Float when it parses and lies within [min, max], else null. */
	public static Float parseFloat(String name, String value, float min, float max) {
		try {
			float f = Float.parseFloat(value.trim());
			if (f >= min && f <= max)
				return f;
			zlogW(TAG, String.format("%s=%s out of range [%s, %s]", name, value, min, max));
		} catch (Exception e) {
			zlogW(TAG, String.format("%s=%s is not a number", name, value));
		}
		return null;
	}

	/** Parses a date of the form yyyyMMdd, null when it does not parse. */
	public static Date parseDate(String value) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
			format.setLenient(false);
			return format.parse(value);
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}

	/** 1 if the date (yyyyMMdd) lies in the past, 0 if not, -1 if it does not parse. */
	public static int isInThePast(String value) {
		Date date = parseDate(value);
		if (date == null)
			return -1;
		return date.before(new Date()) ? 1 : 0;
	}

	/** Trims an event name and cuts it to the length the edition accepts. */
	public static String trimAndFilterEventName(String name, boolean premium) {
		if (name == null)
			return null;
		String s = name.trim();
		int max = premium ? MAX_NAME_LEN_PREMIUM : MAX_NAME_LEN_FREE;
		return s.length() > max ? s.substring(0, max) : s;
	}

	/** The path of a web request without its query or parameters. */
	public static String trimWebRequest(String file) {
		if (file == null)
			return null;
		int end = file.length();
		for (char c : new char[] { '?', ';', '#' }) {
			int i = file.indexOf(c);
			if (i >= 0 && i < end)
				end = i;
		}
		return file.substring(0, end);
	}

	public static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return readStream(in);
		} finally {
			in.close();
		}
	}

	public static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
