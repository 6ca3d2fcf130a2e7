/*
 * Static logger that writes to Android's Log under tag, and only while enabled is true. Each level
 * method prefixes the message with the caller location from callerLocation and "> ", then passes
 * it to print with a numeric level.
 */
package app.notification;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

/**
 * TMS 프로세스 로거
 *
 */
public final class TmsLogger {
	
	/**
	 * Starts false, so nothing is logged until a caller sets it.
	 */
	public static Boolean enabled = false;
	public static String tag = "TMS";

	static {
		new ThreadLocal<Object>() {};
	}

	public static void debug(String message) {
		Boolean flag = enabled;
		if (flag == true){
			print(0, callerLocation() + "> " + message);
		}
	}

	public static void info(String message) {
		Boolean flag = enabled;
		if (flag == true) {
			print(1, callerLocation() + "> " + message);
		}
	}

	public static void warn(String message) {
		Boolean flag = enabled;
		if (flag == true) {
			print(2, callerLocation() + "> " + message);
		}
	}

	public static void error(String message) {
		Boolean flag = enabled;
		if (flag == true) {
			print(3, callerLocation() + "> " + message);
		}
	}


	/**
	 * Reads the stack frame at fixed index 5. It uses the frame's file name, or falls back to the
	 * simple class name when that is empty (for a.b.Foo it gives "Foo"). If the first lookup
	 * throws, FFF remains and is printed. A failed line lookup prints LLL. A typical result is
	 * "Foo.java:42".
	 */
	public static String callerLocation() {
		StringBuilder sb = new StringBuilder();
		String filename = "FFF";
		try {
			filename = Thread.currentThread().getStackTrace()[5].getFileName();
		} catch (Throwable e) {
		}
		if (TextUtils.isEmpty(filename)) {
			try {
				filename = Thread.currentThread().getStackTrace()[5].getClassName();
				if (!TextUtils.isEmpty(filename)) {
					String[] parts = filename.split(Pattern.quote("."));
					filename = parts[parts.length - 1];
				} else {
					filename = "";
				}
			} catch (Throwable e) {
				filename = "";
			}
		}
		if (!TextUtils.isEmpty(filename)) {
			sb.append(filename);
			sb.append(":");
		}
		String lineno = "LLL";
		try {
			lineno = String.valueOf(Thread.currentThread().getStackTrace()[5].getLineNumber());
		} catch (Throwable e) {
		}
		sb.append(lineno);

		return sb.toString();
	}

	// level: 0 debug, 1 info, 2 warn, 3 error
	public static void print(int level, String message) {
		Boolean flag = enabled;
		if (!flag) {
			return;
		}
		else {
			// Levels outside 0 to 3 match no branch and log nothing.
			if (level == 0) {
				Log.d(tag, message);
			}

			if (level == 1) {
				Log.i(tag, message);
			}

			if (level == 2) {
				Log.w(tag, message);
			}

			if (level == 3) {
				Log.e(tag, message);
			}
		}
	}

}
