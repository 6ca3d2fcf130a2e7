package app.ui.callbacks;

import android.content.Context;

import com.belrelor.shopping.view.PhoneLoginActivity;

import b.b_2;

public final class PhoneLoginInjector implements b_2 {

    public final PhoneLoginActivityBase activity;

    public PhoneLoginInjector(PhoneLoginActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Context context) {
        if (!this.activity.injected) {
            this.activity.injected = true;
            ((PhoneLoginHandler) this.activity.generatedComponent()).applyToActivity((com.belrelor.shopping.view.PhoneLoginActivity) this.activity);
        }
    }
}
