package app.ui.callbacks;

import app.functions.Function0;
import app.lang.LambdaBase;
import app.types.Unit;

public final class EmptyInvokeLambda extends LambdaBase implements Function0 {
    public static final EmptyInvokeLambda INSTANCE = new EmptyInvokeLambda(0);

    public EmptyInvokeLambda(int i) {
        super(i);
    }

    @Override // app.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
