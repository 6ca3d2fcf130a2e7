package dialog;

import android.app.Dialog;

import kotlin.jvm.functions.Function1;

/**
 * Yes/no popup (missing from the first commit; ClickDispatcher case 2 answers "no" through it): [onChoice] gets the
 * choice, [popup] is the shown dialog.
 */
public class ChoicePopup {
    public final Dialog popup;
    public final Function1<Boolean, Object> onChoice;

    public ChoicePopup(Dialog popup, Function1<Boolean, Object> onChoice) {
        this.popup = popup;
        this.onChoice = onChoice;
    }
}
