package app.ui.callbacks;

import com.belrelor.shopping.view.MonimoPayLoginActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Next step after the post-login request of the Monimo pay login (MonimoPayLoginCallback hands it to
 * dialog.AutoLoginRequest): open the web shell, as MonimoPayWebViewLauncher does.
 */
public final class MonimoQuaviFenCallbackHolder implements Function0<Unit> {
    public final MonimoPayLoginActivity activity;

    public MonimoQuaviFenCallbackHolder(MonimoPayLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        new MonimoPayWebViewLauncher(activity).invoke(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
