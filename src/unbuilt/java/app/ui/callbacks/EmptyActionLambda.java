package app.ui.callbacks;

import app.functions.Function0;
import app.lang.LambdaBase;
import app.types.Unit;

public final class EmptyActionLambda extends LambdaBase implements Function0 {
    public static final EmptyActionLambda INSTANCE = new EmptyActionLambda(0);

    public EmptyActionLambda(int i) {
        super(i);
    }

    @Override // app.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
