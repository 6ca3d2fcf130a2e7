package app.ui.callbacks;

import android.widget.EditText;

import com.belrelor.shopping.view.SCIDLoginActivity;

import app.functions.Function2;
import app.lang.Intrinsics;
import app.lang.LambdaBase;
import app.text.StringConcat;
import app.types.Unit;

public final class PasswordMaskUpdater extends LambdaBase implements Function2 {
    public final SCIDLoginActivity activity;
    public final EditText passwordField;

    public PasswordMaskUpdater(SCIDLoginActivity sCIDLoginActivity, EditText editText) {
        this.activity = sCIDLoginActivity;
        this.passwordField = editText;
        super(2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = ((Number) obj).intValue();
        Intrinsics.checkNotNullParameter((String) obj2, "encData");
        int i3 = SCIDLoginActivity.defaultState;
        this.activity.getClass();
        String str2 = "";
        for (int i2 = 0; i2 < i; i2++) {
            str2 = StringConcat.concat(str2, "・");
        }
        this.passwordField.setText(str2);
        return Unit.INSTANCE;
    }
}
