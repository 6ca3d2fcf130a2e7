package app.permission;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

// Task success listener that hands the result to a Kotlin function (kind 4: the Block Store IV read).
public final class PermissionResultHandler implements OnSuccessListener {
    public final int kind;
    public final Function1 callback;

    public PermissionResultHandler(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        callback.invoke(result);
    }
}
