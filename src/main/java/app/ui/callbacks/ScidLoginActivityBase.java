/*
 * Base activity for the SCID login screen that lazily creates a Hilt ActivityComponentManager and
 * registers ScidLoginInjector to inject the subclass when its context is ready. The view-model
 * factory comes from Hilt's activity factory.
 */
package app.ui.callbacks;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class ScidLoginActivityBase extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    /**
     * Double-checked with the lock and volatile so only one manager is ever built.
     */
    public volatile ActivityComponentManager component;
    public final Object lock = new Object();
    /**
     * Set by ScidLoginInjector to keep injection to a single run.
     */
    public boolean injected = false;

    public ScidLoginActivityBase() {
        this.addOnContextAvailableListener(new ScidLoginInjector(this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = new ActivityComponentManager(this);
                }
            }
        }

        return this.component.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
