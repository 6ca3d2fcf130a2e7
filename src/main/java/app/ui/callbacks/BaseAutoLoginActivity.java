/*
 * An abstract base for the auto-login activity that holds a lazily created Hilt component manager.
 * Injection through AutoLoginInjectListener is registered for the moment the context becomes
 * available, and Hilt's default ViewModel factory is supplied.
 */
package app.ui.callbacks;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt 의존성 주입 지원 부모 Activity 클래스
 */
public abstract class BaseAutoLoginActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * The field is volatile and uses double-checked locking on componentLock, so only one
     * ActivityComponentManager is ever built per activity.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * AutoLoginInjectListener sets this flag so that it injects only once.
     */
    public boolean injected = false;

    public BaseAutoLoginActivity() {
        // The listener is registered in the constructor, before any context callback can fire.
        addOnContextAvailableListener(new AutoLoginInjectListener(this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the default one so that ViewModels receive their
        // dependencies.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
