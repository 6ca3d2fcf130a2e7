/*
 * A no-argument Kotlin function object whose invoke does nothing and returns Unit. The static
 * INSTANCE is its shared copy.
 */
package app.ui.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyInvokeLambda extends Lambda implements Function0 {
    public static final EmptyInvokeLambda INSTANCE = new EmptyInvokeLambda(0);

    public EmptyInvokeLambda(int i) {
        super(i);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
