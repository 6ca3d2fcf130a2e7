package app.backup;

import app.logging.AppLogger;

import td.Function1;

import ud.Intrinsics;

public final class IvResultHandler implements d7.e_2, tc.b_2 {
    public final Function1 callback;

    public IvResultHandler(Function1 oneArgFunction) {
        this.callback = oneArgFunction;
    }

    @Override
    public final void a(Object obj) {
        Function1 oneArgFunction = this.callback;
        Intrinsics.checkNotNullParameter(oneArgFunction, "$tmp0");
        oneArgFunction.invoke(obj);
    }

    @Override
    public final void f(Exception exc) {
        Function1 oneArgFunction = this.callback;
        Intrinsics.checkNotNullParameter(oneArgFunction, "$callback");
        Intrinsics.checkNotNullParameter(exc, "result");
        AppLogger.log("getIvFromBlockStore failure : " + exc);
        oneArgFunction.invoke(null);
    }
}
