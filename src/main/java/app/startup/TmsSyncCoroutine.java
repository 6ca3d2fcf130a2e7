package app.startup;

import android.content.Context;

import app.dto.LoginService;
import app.notification.PrefStore;
import app.notification.TmsLogger;
import app.zalreren.MessageListRequest;
import app.zalreren.ResultCallback;
import app.zalreren.ZalreRenRequest;
import app.zalreren.DebugLog;
import app.zalreren.UserDataCallback;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Push sync for the member who just logged in (PushSetup.launchMessageJob): the member's number becomes the TMS
 * cust_id, the device is registered again under it (zalreRen.m) and the message box is synced (newMsg.m).
 */
public final class TmsSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginService loginService;
    public final String custId;

    public TmsSyncCoroutine(LoginService loginService, String custId, Continuation<? super TmsSyncCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.loginService = loginService;
        this.custId = custId;
    }

    @Override
    public final Continuation<Unit> create(Object receiver, Continuation<?> continuation) {
        return (Continuation) new TmsSyncCoroutine(loginService, custId, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        return ((TmsSyncCoroutine) (Object) create(receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            Context context = AppContextProvider.getContext();
            PrefStore.putString(context, "cust_id", custId);
            ZalreRenRequest request = new ZalreRenRequest(context);
            request.requestZalreRen(new UserDataCallback(request, new DebugLog()));
            new MessageListRequest(context).fetchMessages("", "-1", "-1", "1", "20", new ResultCallback(6));
        } catch (Throwable e) {
            TmsLogger.error("[TmsSync] " + e);
        }
        return Unit.INSTANCE;
    }
}
