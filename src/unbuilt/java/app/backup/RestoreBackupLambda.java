package app.backup;

import android.content.Context;

import app.crypto.Logger;

import app.failure.FailureHandler;

import app.logging.AppLogger;

import app.result.ResultHandler;

import gd.Unit;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.SecureRandom;
import java.util.Properties;

import kg.Charsets;

import mg.CoroutineScope;

import td.Function1;

import ud.Lambda;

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
				iv2 = new byte[12];
				new SecureRandom().nextBytes(iv2);
			}
			AppLogger.log("setIvToBlockStore - start : " + iv2);
			s6.k_2 client = new s6.k_2(context, s6.k_2.k, d6.a_2.c_2.e0, d6.d_2.a_2.c);
			f6.m_2.f("key cannot be null or empty", "com.belrelor.shopping.encrypt.key");
			a6.c_2 blockStoreWriteRequest = new a6.c_2(iv2, true, "com.belrelor.shopping.encrypt.key");

			e6.l_2.a_2 requestOptionsBuilder = new e6.l_2.a_2<>();
			requestOptionsBuilder.b = true;
			requestOptionsBuilder.d = 0;
			requestOptionsBuilder.c = new c6.d_2[]{s6.a_2.a, s6.a_2.b};

			requestOptionsBuilder.a = new z3.c_2(client, blockStoreWriteRequest);
			requestOptionsBuilder.d = 1645;
			requestOptionsBuilder.b = false;
			d7.v_2 execute = client.b(1, requestOptionsBuilder.a());

			LogIvSizeLambda logIvSizeLambda = LogIvSizeLambda.INSTANCE;


			FailureHandler failureHandler = new FailureHandler(11);
			ResultHandler resultHandler = new ResultHandler(5, logIvSizeLambda);
			execute.getClass();
			execute.f(d7.k_2.a, resultHandler);
			execute.d(failureHandler);
			BaseBackupManager.setIv(manager, context, iv2);
		}
		manager.getClass();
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
				if (iv3 != null) {
					byte[] encryptData;
					try {
						encryptData = ab.b_2.C0(file);
					} catch (Throwable th) {
						encryptData = new byte[0];
					}

					byte[] decryptData;
					try {
						decryptData = Logger.decrypt(iv3, encryptData);
					} catch (Throwable th) {
						decryptData = new byte[0];
					}
					AppLogger.log("loadDecryptFile encryptData : " + new String(encryptData, Charsets.UTF_8));
					AppLogger.log("loadDecryptFile decryptData : " + new String(decryptData, Charsets.UTF_8));

					Properties properties = new Properties();
					if (!(decryptData.length == 0)) {
						ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decryptData);
						try {
							properties.load(byteArrayInputStream);
						} catch (Throwable th) {
							ab.b_2.r(byteArrayInputStream, th);
							throw sneakyThrow(th);
						}
						ab.b_2.r(byteArrayInputStream, (Throwable) null);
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
