package kr.co.belrelor.core.permission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/** Asks for the permissions of the given groups that are not granted yet; publishes an empty result if none is missing. */
public final class PermissionRequestTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ScPermission permission;
    public final List<StoragePermission> groups;

    public PermissionRequestTask(ScPermission permission, List<StoragePermission> groups, Continuation continuation) {
        super(2, continuation);
        this.permission = permission;
        this.groups = groups;
    }

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((PermissionRequestTask) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new PermissionRequestTask(permission, groups, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        List<String> missing = new ArrayList<>();
        for (StoragePermission group : groups) {
            for (String name : group.getPermissions()) {
                if (!permission.isGranted(name)) {
                    missing.add(name);
                }
            }
        }
        if (missing.isEmpty()) {
            kr.co.belrelor.core.event.EventBus.INSTANCE.publish(new PermissionEvent(Collections.<String>emptyList()));
        } else {
            permission.request(missing.toArray(new String[0]));
        }
        return Unit.INSTANCE;
    }
}
