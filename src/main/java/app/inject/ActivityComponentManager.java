package app.inject;

public final class ActivityComponentManager extends BaseActivityComponent {

    public final ActivityComponentManager self = this;
    public final AppComponent appComponent;
    public final fd.a_2<hc.a_2> builderProvider;

    public ActivityComponentManager(AppComponent appComponent) {
        this.appComponent = appComponent;
        fd.a_2 provider = new BuilderProvider<>();
        Object unset = oc.a_2.c;
        // 스코프 Provider 로 감싼다
        if (!(provider instanceof oc.a_2)) {
            oc.a_2 scoped = new oc.a_2<>();
            scoped.b = oc.a_2.c;
            scoped.a = provider;
            provider = scoped;
        }
        this.builderProvider = provider;
    }

    @Override
    public final ActivityComponentHolder a() {
        return new ActivityComponentHolder(appComponent, self);
    }

    @Override
    public final hc.a_2 b() {
        return this.builderProvider.get();
    }

    public static final class BuilderProvider<T> implements fd.a_2<T> {

        @Override
        @SuppressWarnings("unchecked")
        public final T get() {
            return (T) new kc.d_2();
        }
    }
}
