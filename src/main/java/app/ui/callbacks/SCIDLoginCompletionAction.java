/*
 * A Function1 that, whatever Boolean it is invoked with, asks SCIDLoginActivity to refresh its id
 * state through updateIdState and returns Unit.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.SCIDLoginActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SCIDLoginCompletionAction extends Lambda implements Function1 {
    public final SCIDLoginActivity activity;

    public SCIDLoginCompletionAction(SCIDLoginActivity sCIDLoginActivity) {
        super(1);
        this.activity = sCIDLoginActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        int i = SCIDLoginActivity.requestCode;
        this.activity.updateIdState();
        return Unit.INSTANCE;
    }
}
