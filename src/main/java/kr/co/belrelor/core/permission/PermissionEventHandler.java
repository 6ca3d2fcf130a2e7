package kr.co.belrelor.core.permission;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Hands the result of a permission request to the requester's listener, then ends the subscription. */
public final class PermissionEventHandler implements Function1<PermissionEvent, Unit> {
    public final ScPermission permission;

    public PermissionEventHandler(ScPermission permission) {
        this.permission = permission;
    }

    @Override
    public Unit invoke(PermissionEvent event) {
        PermissionResultListener listener = permission.resultListener;
        permission.disposables.getValue().clear();
        if (listener != null) {
            listener.onResult(event.deniedList);
        }
        return Unit.INSTANCE;
    }
}
