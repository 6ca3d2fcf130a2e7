/*
 * Base for AppCardLoginActivity that owns its component manager. The constructor registers an
 * AppCardLoginInjector, which reads the injected flag and calls generatedComponent to inject the
 * activity once. The manager is created lazily under componentLock and reused by every later call.
 */
package app.ui.callbacks;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class AppCardLoginBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked lock in generatedComponent never hands out a half-built
     * manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Read and set by AppCardLoginInjector, not by this class, to limit injection to one run.
     */
    public boolean injected = false;

    public AppCardLoginBaseActivity() {
        addOnContextAvailableListener(new AppCardLoginInjector(this));
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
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

    @Override // androidx.activity.ComponentActivity
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets ViewModels for this activity come from Hilt's factory, with the default factory as
        // fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
