package app.startup;

public final class DelegatingAction extends ud.Lambda implements td.Function0 {
    public final td.Function0<gd.Unit> action;

    public DelegatingAction(td.Function0<gd.Unit> action) {
        super(0);
        this.action = action;
    }

    private Object invokeAction(int selector, Object... args) {
        switch (selector % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            case 1721:
                action.invoke();
                return gd.Unit.a;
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
