/*
 * Shared zero-argument callback that does nothing and returns Unit; it holds no state, so its one
 * static instance can be reused everywhere.
 */
package app.base;

import core.Unit;
import functions.Function0;
import runtime.LambdaBase;

public final class NoOpAction extends LambdaBase implements Function0 {
    public static final NoOpAction instance = new NoOpAction(0);

    public NoOpAction(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
