package ab;

import android.util.Log;

/**
 * The nlogger SDK's log: its level (0 off, 1 error, 2 warn, 3 info, 4 debug) and error output.
 */
public final class StringHelper {
	public static int logLevel = 1;

	public static void logError(String message) {
		if (logLevel >= 1)
			Log.e("nlogger", String.valueOf(message));
	}
}
