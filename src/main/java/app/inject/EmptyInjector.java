package app.inject;

public final class EmptyInjector extends BaseSingletonComponent {

    @Override
    public final void a() {}
}
