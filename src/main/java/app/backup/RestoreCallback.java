/*
 * Final step of the restore. Given a non-empty Properties, it calls restoreFromProperties on the
 * manager, then deletes the backup file and clears need_restore so the restore does not repeat.
 * Null or empty input does nothing and leaves both the file and the flag in place.
 */
package app.backup;

import android.content.Context;

import kotlin.Unit;

import java.io.File;
import java.util.Properties;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class RestoreCallback extends Lambda implements Function1 {
	public final BaseBackupManager manager;
	public final Context context;

	public RestoreCallback(BaseBackupManager baseBackupManager, Context context) {
		super(1);
		this.manager = baseBackupManager;
		this.context = context;
	}

	@Override // td.Function1
	public Object invoke(Object obj) {
		Properties properties = (Properties) obj;
		if (properties != null && properties.size() > 0) {

			BaseBackupManager baseBackupManager = this.manager;
			Context context = this.context;
			baseBackupManager.restoreFromProperties(context, properties);
			StringBuilder sb = new StringBuilder();
			sb.append(context.getFilesDir());
			sb.append("/.backup/");
			// File.delete returns false rather than throwing when the file is already gone; the
			// result is not checked.
			new File(sb.toString(), "backup.properties").delete();
			context.getSharedPreferences("preference_backup", 0).edit().putBoolean("need_restore", false).apply();
		}
		return Unit.INSTANCE;
	}
}
