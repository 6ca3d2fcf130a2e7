package app.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Confirm button of the violation dialog (SecurityCheckDialog; missing from the first commit): ends the app, as ReturnAction does. */
public final class UnusedDelegateAction extends Lambda implements Function0 {
    public final BaseActivity activity;

    public UnusedDelegateAction(BaseActivity baseActivity) {
        super(0);
        this.activity = baseActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.exitApp();
        throw null;
    }
}
