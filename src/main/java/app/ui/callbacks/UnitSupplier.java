/*
 * A zero-argument Kotlin function that always returns Unit, shared through the INSTANCE singleton.
 */
package app.ui.callbacks;

public final class UnitSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * Arity 0 matches Function0.
     */
    public static final UnitSupplier INSTANCE = new UnitSupplier(0);

    @Override
    public final Object invoke() {
        return kotlin.Unit.INSTANCE;
    }

    public UnitSupplier(int arity) {
        super(arity);
    }
}
