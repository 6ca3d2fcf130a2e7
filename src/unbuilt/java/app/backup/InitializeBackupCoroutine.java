package app.backup;

import android.content.Context;

import app.permission.PermissionResultHandler;

import gd.ResultKt;
import gd.Unit;

import java.util.ArrayList;
import java.util.List;

import kd.Continuation;

import ld.CoroutineSingletons;

import md.DebugMetadata;
import md.SuspendLambda;

import mg.CoroutineScope;

import td.Function2;

@DebugMetadata(c = "com.belrelor.shopping.backup.BaseBackupManager$initialize$1", f = "BaseBackupManager.kt", l = {}, m = "invokeSuspend")
public final class InitializeBackupCoroutine extends SuspendLambda implements Function2 {
    public Object scope;
    public final Context context;
    public final BaseBackupManager this$0;

    public InitializeBackupCoroutine(BaseBackupManager baseBackupManager, Context context, Continuation<? super InitializeBackupCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = baseBackupManager;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InitializeBackupCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        InitializeBackupCoroutine coroutine = new InitializeBackupCoroutine(this.this$0, this.context, (Continuation) continuation);
        coroutine.scope = obj;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;

        BaseBackupManager baseBackupManager = this.this$0;
        Context context = this.context;
        RestoreBackupLambda restoreBackupLambda = new RestoreBackupLambda(coroutineScope, baseBackupManager, context);

        baseBackupManager.getClass();
        d6.d_2 client = new s6.k_2(context, s6.k_2.k, d6.a_2.c_2.e0, d6.d_2.a_2.c);
        a6.a_2.a_3 requestBuilder = new a6.a_2.a_3();
        new ArrayList();
        List keys = requestBuilder.a = ab.b_2.p0("com.belrelor.shopping.encrypt.key");
        a6.a_2 request = new a6.a_2(keys, false);

        e6.l_2.a_2 optionsBuilder = new e6.l_2.a_2<>();
        optionsBuilder.b = true;
        optionsBuilder.d = 0;
        optionsBuilder.c = new c6.d_2[]{s6.a_2.c};

        optionsBuilder.a = new k3.t_2(client, request);
        optionsBuilder.d = 1668;
        optionsBuilder.b = false;
        d7.v_2 task = client.b(0, optionsBuilder.a());

        GetIvHandler getIvHandler = new GetIvHandler(baseBackupManager, restoreBackupLambda);

        PermissionResultHandler permissionResultHandler = new PermissionResultHandler(4, getIvHandler);
        task.getClass();
        task.f(d7.k_2.a, permissionResultHandler);

        task.d(new IvResultHandler(restoreBackupLambda));
        return Unit.INSTANCE;
    }
}
