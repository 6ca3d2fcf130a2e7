package app.ui.callbacks;

import com.belrelor.shopping.view.MonimoPayLoginActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Next step after the push-consent popup of the Monimo pay login (MonimoPayLoginCallback hands it to
 * dialog.LoginDialog): open the web shell, as MonimoPayWebViewLauncher does.
 */
public final class MonimoQuaviFenCallbackHolder implements Function1<Boolean, Unit> {
    public final MonimoPayLoginActivity activity;

    public MonimoQuaviFenCallbackHolder(MonimoPayLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Boolean agreed) {
        new MonimoPayWebViewLauncher(activity).invoke(agreed);
        return Unit.INSTANCE;
    }
}
