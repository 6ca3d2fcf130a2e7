package xa;

import android.content.Context;

import wa.NLoggerConfig;

/**
 * The session's nlogger store, emptied at each new session, with the settings in force.
 */
public final class SessionStore extends Storage {
	public NLoggerConfig config;

	public SessionStore(Context context, Scope scope) {
		super(context, scope);
	}
}
