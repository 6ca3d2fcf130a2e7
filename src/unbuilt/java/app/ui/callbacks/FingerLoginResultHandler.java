package app.ui.callbacks;

import android.content.Intent;

import com.belrelor.shopping.SCWebViewActivity;
import com.belrelor.shopping.view.FingerLoginActivity;

import app.functions.Function1;
import app.lang.LambdaBase;
import app.startup.ActivityTracker;
import app.types.Unit;

public final class FingerLoginResultHandler extends LambdaBase implements Function1 {
    public final FingerLoginActivity activity;

    public FingerLoginResultHandler(FingerLoginActivity fingerLoginActivity) {
        this.activity = fingerLoginActivity;
        super(1);
    }

    @Override
    // app.functions.Function1
    public final Object invoke(Object obj) {
        try {
            ((Boolean) obj).booleanValue();
            int i = FingerLoginActivity.defaultState;
            this.activity.getViewModel().clearSession();
            Intent intent = new Intent(this.activity, SCWebViewActivity.class);
            intent.addFlags(67108864);
            ActivityTracker.clearStack();
            this.activity.startActivity(intent);
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
