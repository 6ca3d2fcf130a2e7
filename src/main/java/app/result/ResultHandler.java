package app.result;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

// Task success listener that hands the result to a Kotlin function (kind 5: the Block Store IV write).
public final class ResultHandler implements OnSuccessListener {
    public final int kind;
    public final Function1 callback;

    public ResultHandler(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        callback.invoke(result);
    }
}
