/*
 * Shared one-argument callback that ignores the Boolean it is given and returns Unit; the unboxing
 * still throws on null or a non-Boolean argument.
 */
package app.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpBooleanHandler extends Lambda implements Function1 {
    /**
     * It holds no state, so one shared instance serves every caller.
     */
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
