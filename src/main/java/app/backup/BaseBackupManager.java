/*
 * Startup work that keeps a stored byte value, saved Base64-encoded under "iv" in the
 * "preference_backup" preferences, in step with Block Store, and then restores a pending backup.
 * initialize launches InitializeBackupCoroutine on the IO dispatcher and returns at once. getIv
 * and setIv read and write the local copy. Subclasses supply restoreFromProperties to apply the
 * restored entries.
 */
package app.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import logging.AppLogger;

import java.util.Properties;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public abstract class BaseBackupManager {

	// Reads the IV from Block Store (or makes and stores one), then restores a pending backup into the prefs.
	public final void initialize(Context context) {
		// The returned Job is discarded, so callers cannot wait for or cancel this work; the real
		// steps run later in Task callbacks.
		BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InitializeBackupCoroutine(this, context, null));
	}

	public static byte[] getIv(Context context) {
		String preIv = context.getSharedPreferences("preference_backup", 0).getString("iv", null);
		AppLogger.log("getIv - prefIv : " + preIv);
		// Returns null when no value has been saved yet; flag 0 is Base64.DEFAULT, matching the
		// encoding used in setIv.
		return preIv != null ? Base64.decode(preIv, 0) : null;
	}

	/**
	 * RestoreCallback calls this only with a non-empty Properties, and only before it deletes the
	 * backup file and clears need_restore.
	 */
	public abstract void restoreFromProperties(Context context, Properties properties);

	public static final void setIv(BaseBackupManager baseBackupManager, Context context, byte[] iv) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("preference_backup", 0);
		// Base64.DEFAULT wraps lines and adds a trailing newline, which decoding with the same
		// flag ignores.
		String encodedIv = Base64.encodeToString(iv, 0);
		AppLogger.log("setIv - encodedIv : " + encodedIv);
		// apply() writes to disk asynchronously, but the in-memory value is visible to a following
		// getIv at once.
		sharedPreferences.edit().putString("iv", encodedIv).apply();
	}
}
