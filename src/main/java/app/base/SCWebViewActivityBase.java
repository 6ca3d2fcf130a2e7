package app.base;

import androidx.lifecycle.ViewModelProvider;

import com.belrelor.shopping.SCWebViewActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt base of the web shell SCWebViewActivity (Hilt's Hilt_SCWebViewActivity; missing from the first commit): injects the activity through
 * SCWebViewComponent.injectSCWebViewActivity once its context is available.
 */
public abstract class SCWebViewActivityBase extends app.base.BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public SCWebViewActivityBase() {
        addOnContextAvailableListener(context -> inject());
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((SCWebViewComponent) generatedComponent()).injectSCWebViewActivity((SCWebViewActivity) this);
        }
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
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
