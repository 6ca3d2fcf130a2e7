package xa;

import android.content.Context;

/**
 * The device's nlogger store (pc id, customer id), with the session that uses it.
 */
public final class DeviceStore extends Storage {
	public Object session;

	public DeviceStore(Context context, Scope scope) {
		super(context, scope);
	}
}
