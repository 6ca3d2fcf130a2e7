package app.ui.callbacks;

public final class UnitSupplier extends ud.m_2 implements td.a_2 {
    public static final UnitSupplier INSTANCE = new UnitSupplier(0);

    @Override
    public final Object invoke() {
        return gd.o_2.a;
    }

    public UnitSupplier(int arity) {
        super(arity);
    }
}
