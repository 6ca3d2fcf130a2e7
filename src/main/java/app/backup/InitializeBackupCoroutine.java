/*
 * Coroutine body launched by BaseBackupManager.initialize on the IO dispatcher. It asks Block
 * Store for one key and routes both outcomes to one RestoreBackupLambda. On success, GetIvHandler,
 * wrapped in a PermissionResultHandler, runs on the main-thread executor. On failure,
 * IvResultHandler passes null. The body never suspends, so it returns Unit as soon as the
 * listeners are attached, and the restore itself happens later inside those Task callbacks.
 */
package app.backup;

import android.content.Context;

import app.permission.PermissionResultHandler;

import kotlin.ResultKt;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.auth.blockstore.Blockstore;
import com.google.android.gms.auth.blockstore.BlockstoreClient;
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belrelor.shopping.backup.BaseBackupManager$initialize$1", f = "BaseBackupManager.kt", l = {}, m = "invokeSuspend")
public final class InitializeBackupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set by create to the CoroutineScope the coroutine was started in; invokeSuspend reads it and
    // passes it on to RestoreBackupLambda.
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
        // Standard coroutine entry: build a fresh instance bound to this scope and continuation,
        // then run its body with Unit as the resume value.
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
        // If the coroutine was resumed with a failure result, this rethrows it before any Block
        // Store work starts.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;

        BaseBackupManager baseBackupManager = this.this$0;
        Context context = this.context;
        // One callback instance is shared by the success and failure paths, so it sees either the
        // found bytes or null.
        RestoreBackupLambda restoreBackupLambda = new RestoreBackupLambda(coroutineScope, baseBackupManager, context);

        baseBackupManager.getClass();
        BlockstoreClient client = Blockstore.getClient(context);
        RetrieveBytesRequest.Builder requestBuilder = new RetrieveBytesRequest.Builder();
        new ArrayList();
        requestBuilder.setKeys(CollectionsKt.listOf("com.belrelor.shopping.encrypt.key"));
        RetrieveBytesRequest request = requestBuilder.build();
        Task task = client.retrieveBytes(request);

        GetIvHandler getIvHandler = new GetIvHandler(baseBackupManager, restoreBackupLambda);

        PermissionResultHandler permissionResultHandler = new PermissionResultHandler(4, getIvHandler);
        task.getClass();
        // The success listener is registered with the main-thread executor, so it runs on the main
        // thread rather than the IO thread that started the read.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, permissionResultHandler);

        // With no executor given, the Tasks API runs this failure listener on the main thread as
        // well.
        task.addOnFailureListener(new IvResultHandler(restoreBackupLambda));
        return Unit.INSTANCE;
    }
}
