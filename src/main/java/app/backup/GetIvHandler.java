/*
 * Success listener for the Block Store read: it takes the bytes stored under the one requested key
 * from the response map and hands them to the RestoreBackupLambda callback. When the key is absent
 * or has no bytes, it hands null instead, so the callback runs exactly once per response.
 */
package app.backup;

import logging.AppLogger;

import kotlin.Unit;

import com.google.android.gms.auth.blockstore.RetrieveBytesResponse;

import kotlin.text.Charsets;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class GetIvHandler extends Lambda implements Function1 {
	public final Function1<byte[], Unit> callback;

	public GetIvHandler(BaseBackupManager baseBackupManager, RestoreBackupLambda callback) {
		super(1);
		this.callback = callback;
	}

	@Override 	// td.Function1
	public Object invoke(Object obj) {
		RetrieveBytesResponse blockStoreResult = (RetrieveBytesResponse) obj;
		AppLogger.log("getIvFromBlockStore succeed : " + blockStoreResult.getBlockstoreDataMap());

		RetrieveBytesResponse.BlockstoreData entry = blockStoreResult.getBlockstoreDataMap().get("com.belrelor.shopping.encrypt.key");

		Unit unit = null;
		byte[] valueData = entry != null ? entry.getBytes() : null;

		if (valueData != null) {
			AppLogger.log("getIvFromBlockStore succeed ivString : " + new String(valueData, Charsets.UTF_8));
			callback.invoke(valueData);
			unit = Unit.INSTANCE;
		}
		// unit is still null only when no bytes were found, so this is the fallback path that lets
		// the callback reuse or create a local value.
		if (unit == null) {
			callback.invoke(null);
		}
		return Unit.INSTANCE;
	}
}
