package app.base;

import functions.Function0;
import runtime.LambdaBase;

public final class ReturnAction extends LambdaBase implements Function0 {
    public final BaseActivity activity;

    public ReturnAction(BaseActivity baseActivity) {
        super(0);
        this.activity = baseActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.exitApp();
        throw null;
    }
}
