package xa;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A store of nlogger values kept in shared preferences, one file per scope.
 */
public class Storage {
	public enum Scope {
		APPLICATION, DEVICE, SESSION
	}

	public final SharedPreferences preferences;
	public final SharedPreferences.Editor editor;

	public Storage(Context context, Scope scope) {
		this.preferences = context.getSharedPreferences("nlogger_" + scope.name().toLowerCase(), Context.MODE_PRIVATE);
		this.editor = preferences.edit();
	}

	public void putString(String key, String value) {
		editor.putString(key, value).apply();
	}

	public void put(String key, Object value) {
		putString(key, String.valueOf(value));
	}

	public String get(String key) {
		return preferences.getString(key, null);
	}
}
