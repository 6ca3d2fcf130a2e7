/*
 * Wraps a Kotlin no-argument function as a lambda. Invoking it runs the wrapped function and
 * returns Unit only when the selector, taken modulo a value mixed from MersenneRandom.nextInt(),
 * hits the one accepted case; any other selector returns null.
 */
package app.startup;

public final class DelegatingAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function0<kotlin.Unit> action;

    public DelegatingAction(kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        super(0);
        this.action = action;
    }

    private Object invokeAction(int selector, Object... args) {
        switch (selector % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            case 1721:
                action.invoke();
                return kotlin.Unit.INSTANCE;
            default:
                return null;
        }
    }

    public Object dispatch(int selector, Object... args) {
        return invokeAction(selector, args);
    }

    @Override
    public final Object invoke() {
        return invokeAction(0x13311);
    }
}
