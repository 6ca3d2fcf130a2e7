/*
 * One-argument callback that ignores its Boolean and dismisses the captured ChoicePopup's popup;
 * unboxing throws on null, and an exception from dismiss reaches the caller.
 */
package app.base;

import kotlin.Unit;
import dialog.ChoicePopup;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ToggleListener extends Lambda implements Function1 {
    public final ChoicePopup listener;

    public ToggleListener(ChoicePopup choicePopup) {
        super(1);
        this.listener = choicePopup;
    }

    @Override
    public final Object invoke(Object value) {
        ((Boolean) value).booleanValue();
        this.listener.popup.dismiss();
        return Unit.INSTANCE;
    }
}
