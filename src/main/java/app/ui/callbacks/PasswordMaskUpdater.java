/*
 * Two-argument callback that masks a password field by length only. Given a count and an encData
 * string, it fills the EditText with that many "・" characters, and encData is only null-checked.
 */
package app.ui.callbacks;

import android.widget.EditText;

import com.belrelor.shopping.view.SCIDLoginActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PasswordMaskUpdater extends Lambda<Unit> implements Function2<Integer, String, Unit> {
    public final SCIDLoginActivity activity;
    public final EditText passwordField;

    public PasswordMaskUpdater(SCIDLoginActivity sCIDLoginActivity, EditText editText) {
        super(2);
        this.activity = sCIDLoginActivity;
        this.passwordField = editText;
    }

    @Override
    public final Unit invoke(Integer obj, String obj2) {
        int i = ((Number) obj).intValue();
        // A null encData throws here, before the field is touched.
        Intrinsics.checkNotNullParameter((String) obj2, "encData");
        int i3 = SCIDLoginActivity.defaultState;
        this.activity.getClass();
        String str2 = "";
        // A count of 3 yields "・・・". Zero or a negative count leaves the field empty.
        for (int i2 = 0; i2 < i; i2++) {
            str2 = str2 + "・";
        }
        this.passwordField.setText(str2);
        return Unit.INSTANCE;
    }
}
