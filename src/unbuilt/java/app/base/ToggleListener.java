package app.base;

import core.Unit;
import dialog.ChoicePopup;
import functions.OneArgFunction;
import runtime.LambdaBase;

public final class ToggleListener extends LambdaBase implements OneArgFunction {
    public final ChoicePopup listener;

    public ToggleListener(ChoicePopup choicePopup) {
        super(1);
        this.listener = choicePopup;
    }

    @Override
    public final Object invoke(Object value) {
        ((Boolean) value).booleanValue();
        this.listener.close();
        return Unit.INSTANCE;
    }
}
