/*
 * Stateless callback that logs a byte count after a successful Block Store write;
 * RestoreBackupLambda wraps the shared INSTANCE in a ResultHandler as the write's success
 * listener.
 */
package app.backup;

import logging.AppLogger;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class LogIvSizeLambda extends Lambda implements Function1 {
	public static final LogIvSizeLambda INSTANCE = new LogIvSizeLambda(1);


	public LogIvSizeLambda(int i) {
		super(i);
	}

	@Override // td.Function1
	public final Object invoke(Object obj) {
		// The argument must be an Integer or null; any other type throws ClassCastException here.
		AppLogger.log("setIvToBlockStore succeed : " + (Integer) obj + " bytes");
		return Unit.INSTANCE;
	}
}
