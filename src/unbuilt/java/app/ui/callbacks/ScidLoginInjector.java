package app.ui.callbacks;

import android.content.Context;

import com.belrelor.shopping.view.SCIDLoginActivity;

import b.b_2;

public final class ScidLoginInjector implements b_2 {

    public final ScidLoginActivityBase activity;

    public ScidLoginInjector(ScidLoginActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Context context) {
        if (!this.activity.injected) {
            this.activity.injected = true;
            ((SCIDLoginAction) this.activity.generatedComponent()).onLoginActivityReady((com.belrelor.shopping.view.SCIDLoginActivity) this.activity);
        }
    }
}
