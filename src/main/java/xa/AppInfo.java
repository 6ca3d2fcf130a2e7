package xa;

import android.content.Context;

/**
 * The application's nlogger store: package, start time, execution count and dates.
 */
public final class AppInfo extends Storage {
	public String packageName;
	public long startTime;

	public AppInfo(Context context, Scope scope) {
		super(context, scope);
	}
}
