package app.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** "Terminate" of the remote-control-app dialog (SecurityCheckDialog; missing from the first commit): ends the app, as ReturnAction does. */
public final class DelegateThrowAction extends Lambda implements Function0 {
    public final BaseActivity activity;

    public DelegateThrowAction(BaseActivity baseActivity) {
        super(0);
        this.activity = baseActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.exitApp();
        throw null;
    }
}
