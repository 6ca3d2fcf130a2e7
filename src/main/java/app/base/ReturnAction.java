/*
 * Zero-argument Kotlin callback that exits the app through the activity captured at construction;
 * SecurityCheckDialog sets it as the malware dialog's negative action.
 */
package app.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReturnAction extends Lambda implements Function0 {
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
