package app.backup;

import app.logging.AppLogger;

import gd.Unit;

import java.util.Collections;

import kg.Charsets;

import td.Function1;

import ud.Lambda;

public final class GetIvHandler extends Lambda implements Function1 {
	public final Function1<byte[], Unit> callback;

	public GetIvHandler(BaseBackupManager baseBackupManager, RestoreBackupLambda callback) {
		super(1);
		this.callback = callback;
	}

	@Override 	// td.Function1
	public Object invoke(Object obj) {
		a6.b_2 blockStoreResult = (a6.b_2) obj;
		AppLogger.log("getIvFromBlockStore succeed : " + Collections.unmodifiableMap(blockStoreResult.c));

		a6.b_2.a_2 entry = (a6.b_2.a_2) Collections.unmodifiableMap(blockStoreResult.c).get("com.belrelor.shopping.encrypt.key");

		Unit unit = null;
		byte[] valueData = entry != null ? entry.a : null;

		if (valueData != null) {
			AppLogger.log("getIvFromBlockStore succeed ivString : " + new String(valueData, Charsets.UTF_8));
			callback.invoke(valueData);
			unit = Unit.INSTANCE;
		}
		if (unit == null) {
			callback.invoke(null);
		}
		return Unit.INSTANCE;
	}
}
