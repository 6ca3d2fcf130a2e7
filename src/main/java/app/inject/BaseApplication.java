/*
 * Application base that owns the app component and injects the application once.
 * ApplicationComponentManager calls the supplier only on the first generatedComponent request, so
 * one AppComponent is built per application instance and reused afterwards.
 */
package app.inject;

import android.app.Application;

import com.belrelor.shopping.application.ShpApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import di.AppModule;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {

    public boolean injected = false;

    public final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(
                    new ComponentSupplier() {
                        @Override
                        public Object get() {
                            return new AppComponent(new ApplicationContextModule(BaseApplication.this), new AppModule());
                        }
                    }); // 앱 컴포넌트 생성

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so prefs is set before the framework's onCreate.
        // The flag stops a repeated onCreate from injecting twice. The cast requires the runtime
        // class to be ShpApplication.
        if (!injected) {
            injected = true;
            ((ApplicationInjector) componentManager.generatedComponent())
                    .injectApplication((ShpApplication) this); // Application 의존성 주입
        }

        super.onCreate();
    }
}
