/*
 * Holds the application context module and builds AppPrefs on demand through a DoubleCheck-wrapped
 * ConfigProvider. The first get creates the instance, and every later get returns it, including
 * the gets made by each ActivityInjector. It injects that AppPrefs into the application and opens
 * the activity-retained chain by returning a SingletonHolder.
 */
package app.inject;

import android.content.Context;

import com.belrelor.shopping.application.ShpApplication;

import app.prefs.AppPrefs;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import di.AppModule;
import javax.inject.Provider;

public final class AppComponent extends BaseAppComponent {
    public final AppComponent self = this;
    public final AppModule holder;
    public final ApplicationContextModule module;
    public final Provider<AppPrefs> configProvider;

    public AppComponent(ApplicationContextModule module, AppModule dataHolder) {
        this.holder = dataHolder;
        this.module = module;
        // 스코프 Provider 로 감싼다
        this.configProvider = DoubleCheck.provider(new ConfigProvider<AppPrefs>(this));
    }

    @Override
    public final void injectApplication(ShpApplication app) {
        // Creates the cached AppPrefs here if nothing has requested it yet.
        app.prefs = configProvider.get();
    }

    @Override
    public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Returns a new SingletonHolder on each call, and each holder builds its own
        // ActivityComponentManager.
        return new SingletonHolder(this.self);
    }

    public static final class ConfigProvider<T> implements Provider<T> {
        public final AppComponent appComponent;

        public ConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final T get() {
            // Because of the DoubleCheck wrapper this runs once per component. A null context
            // throws NullPointerException instead of returning null, and the cast assumes T is
            // AppPrefs or a supertype of it.
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.module);
            if (context != null) {
                return (T) new AppPrefs(context);
            }
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }
}
