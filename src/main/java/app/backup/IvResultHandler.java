/*
 * Failure listener for the Block Store read. It logs the exception and calls the wrapped callback
 * with null, which RestoreBackupLambda treats the same as a missing stored value. The extra
 * one-argument method forwards any value unchanged to the same callback.
 */
package app.backup;

import com.google.android.gms.tasks.OnFailureListener;

import logging.AppLogger;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class IvResultHandler implements OnFailureListener {
    public final Function1 callback;

    public IvResultHandler(Function1 oneArgFunction) {
        this.callback = oneArgFunction;
    }

    public final void a(Object obj) {
        Function1 oneArgFunction = this.callback;
        Intrinsics.checkNotNullParameter(oneArgFunction, "$tmp0");
        oneArgFunction.invoke(obj);
    }

    @Override
    public final void onFailure(Exception exc) {
        Function1 oneArgFunction = this.callback;
        Intrinsics.checkNotNullParameter(oneArgFunction, "$callback");
        Intrinsics.checkNotNullParameter(exc, "result");
        AppLogger.log("getIvFromBlockStore failure : " + exc);
        oneArgFunction.invoke(null);
    }
}
