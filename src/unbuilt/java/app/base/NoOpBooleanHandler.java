package app.base;

import core.Unit;
import functions.OneArgFunction;
import runtime.LambdaBase;

public final class NoOpBooleanHandler extends LambdaBase implements OneArgFunction {
    public static final NoOpBooleanHandler instance = new NoOpBooleanHandler(1);

    public NoOpBooleanHandler(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object value) {
        ((Boolean) value).booleanValue();
        return Unit.INSTANCE;
    }
}
