package app.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.logging.AppLogger;

import java.util.Properties;

public abstract class BaseBackupManager {


	public static byte[] getIv(Context context) {
		String preIv = context.getSharedPreferences("preference_backup", 0).getString("iv", null);
		AppLogger.log("getIv - prefIv : " + preIv);
		return preIv != null ? Base64.decode(preIv, 0) : null;
	}

	public abstract void restoreFromProperties(Context context, Properties properties);

	public static final void setIv(BaseBackupManager baseBackupManager, Context context, byte[] iv) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("preference_backup", 0);
		String encodedIv = Base64.encodeToString(iv, 0);
		AppLogger.log("setIv - encodedIv : " + encodedIv);
		sharedPreferences.edit().putString("iv", encodedIv).apply();
	}
}
