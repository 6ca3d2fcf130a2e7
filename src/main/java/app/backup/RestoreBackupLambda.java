/*
 * Runs once the Block Store read settles, with the found bytes or null. It first makes the local
 * "iv" preference match Block Store. A found value overwrites the local one. Otherwise the local
 * value, or 12 fresh random bytes, is written to Block Store with cloud backup on and saved
 * locally. Then, if need_restore is set, it reads files/.backup/backup.properties, decrypts it
 * with that value, parses it as Properties and passes the result, or null, to RestoreCallback.
 */
package app.backup;

import android.content.Context;

import app.crypto.Logger;

import app.failure.FailureHandler;

import logging.AppLogger;

import app.result.ResultHandler;

import kotlin.Unit;

import com.google.android.gms.auth.blockstore.Blockstore;
import com.google.android.gms.auth.blockstore.BlockstoreClient;
import com.google.android.gms.auth.blockstore.StoreBytesData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.SecureRandom;
import java.util.Properties;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class RestoreBackupLambda extends Lambda implements Function1 {
	public final CoroutineScope scope;
	public final BaseBackupManager manager;
	public final Context context;

	public RestoreBackupLambda(CoroutineScope coroutineScope, BaseBackupManager baseBackupManager, Context context) {
		super(1);
		this.scope = coroutineScope;
		this.manager = baseBackupManager;
		this.context = context;
	}

	@Override // td.Function1
	public final Object invoke(Object obj) {
		// Null means the key was absent or the read failed, as passed by GetIvHandler or
		// IvResultHandler.
		byte[] iv = (byte[]) obj;
		Context context = this.context;
		BaseBackupManager manager = this.manager;
		Unit unit = null;
		if (iv != null) {
			BaseBackupManager.setIv(manager, context, iv);
			unit = Unit.INSTANCE;
		}
		if (unit == null) {
			byte[] iv2 = BaseBackupManager.getIv(context);

			if (iv2 == null) {
				// Used only when neither Block Store nor the preferences hold a value: 12 bytes
				// drawn from SecureRandom.
				iv2 = new byte[12];
				new SecureRandom().nextBytes(iv2);
			}
			AppLogger.log("setIvToBlockStore - start : " + iv2);
			BlockstoreClient client = Blockstore.getClient(context);
			// setShouldBackupToCloud(true) asks Block Store to include these bytes in the device's
			// cloud backup, so a restored device can find them on its next read.
			StoreBytesData blockStoreWriteRequest = new StoreBytesData.Builder().setBytes(iv2).setShouldBackupToCloud(true).setKey("com.belrelor.shopping.encrypt.key").build();
			Task execute = client.storeBytes(blockStoreWriteRequest);

			LogIvSizeLambda logIvSizeLambda = LogIvSizeLambda.INSTANCE;


			FailureHandler failureHandler = new FailureHandler(11);
			ResultHandler resultHandler = new ResultHandler(5, logIvSizeLambda);
			execute.getClass();
			execute.addOnSuccessListener(TaskExecutors.MAIN_THREAD, resultHandler);
			execute.addOnFailureListener(failureHandler);
			// The local copy is saved without waiting for the Block Store write Task to finish.
			BaseBackupManager.setIv(manager, context, iv2);
		}
		manager.getClass();
		// This restore runs only while need_restore is true; RestoreCallback clears the flag only
		// after a non-empty restore, so an empty or failed restore is tried again on the next
		// initialize.
		if (context.getSharedPreferences("preference_backup", 0).getBoolean("need_restore", false)) {
			RestoreCallback restoreCallback = new RestoreCallback(manager, context);

			StringBuilder sb = new StringBuilder();
			sb.append(context.getFilesDir());
			sb.append("/.backup/");
			File file = new File(sb.toString(), "backup.properties");
			AppLogger.log("restoreInternal - restore start backupFile : " + file.getPath());

			if (file.exists()) {
				byte[] iv3 = BaseBackupManager.getIv(context);
				Unit unit2 = null;
				// With no stored value, nothing is decrypted and RestoreCallback receives null.
				if (iv3 != null) {
					byte[] encryptData;
					try {
						encryptData = FilesKt.readBytes(file);
					} catch (Throwable th) {
						// A read or decrypt failure turns into an empty array, so the steps below
						// still run and end with an empty Properties.
						encryptData = new byte[0];
					}

					byte[] decryptData;
					try {
						decryptData = Logger.decrypt(iv3, encryptData);
					} catch (Throwable th) {
						decryptData = new byte[0];
					}
					AppLogger.log("loadDecryptFile encryptData size : " + encryptData.length);
					AppLogger.log("loadDecryptFile decryptData size : " + decryptData.length);

					Properties properties = new Properties();
					// Empty decrypted data skips parsing, leaving properties empty, which
					// RestoreCallback ignores.
					if (!(decryptData.length == 0)) {
						ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decryptData);
						try {
							properties.load(byteArrayInputStream);
						} catch (Throwable th) {
							CloseableKt.closeFinally(byteArrayInputStream, th);
							// A parse error closes the stream and is then rethrown unchecked,
							// ending this callback before RestoreCallback runs.
							throw sneakyThrow(th);
						}
						CloseableKt.closeFinally(byteArrayInputStream, (Throwable) null);
					}
					restoreCallback.invoke(properties);
					unit2 = Unit.INSTANCE;
				}
				if (unit2 == null) {
					restoreCallback.invoke(null);

				}
			} else {
				AppLogger.log("restore " + file.getPath() + " is not exists");
				restoreCallback.invoke(null);
			}
		}
		return Unit.INSTANCE;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
