package app.inject;

import android.content.Context;

import com.belrelor.shopping.application.ShpApplication;

import di.AppModule;
import prefs.AppPrefs;

public final class AppComponent extends BaseAppComponent {
    public final AppComponent self = this;
    public final AppModule holder;
    public final lc.a_2 module;
    public final fd.a_2<AppPrefs> configProvider;

    public AppComponent(lc.a_2 module, AppModule dataHolder) {
        this.holder = dataHolder;
        this.module = module;
        fd.a_2 provider = new ConfigProvider<>(this);
        Object unset = oc.a_2.c;
        // 스코프 Provider 로 감싼다
        if (!(provider instanceof oc.a_2)) {
            oc.a_2 scoped = new oc.a_2<>();
            scoped.b = oc.a_2.c;
            scoped.a = provider;
            provider = scoped;
        }
        this.configProvider = provider;
    }

    @Override
    public final void injectApplication(ShpApplication app) {
        app.prefsStore = configProvider.get();
    }

    @Override
    public final SingletonHolder b() {
        return new SingletonHolder(this.self);
    }

    public static final class ConfigProvider<T> implements fd.a_2<T> {
        public final AppComponent appComponent;

        public ConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final T get() {
            Context context = appComponent.module.a;
            if (context != null) {
                return (T) new AppPrefs(context);
            }
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }
}
