/*
 * Supplies the injection plumbing for SubWebViewActivity. The constructor registers a
 * SubWebViewListener as a context-available listener. inject() asks the lazily built component to
 * fill in the activity. All calls to generatedComponent share one ActivityComponentManager.
 * ViewModels come from a factory that wraps the default one.
 */
package app.base;

import androidx.lifecycle.ViewModelProvider;

import com.belrelor.shopping.SubWebViewActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt base of SubWebViewActivity (Hilt's Hilt_SubWebViewActivity; missing from the first commit): injects the activity through
 * SubWebViewComponent.inject once its context is available.
 */
public abstract class SubWebViewActivityBase extends app.base.BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Created at most once by the double-checked lock in generatedComponent. It is volatile so a
     * thread that sees it non-null also sees it fully built.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public SubWebViewActivityBase() {
        addOnContextAvailableListener(new SubWebViewListener(this));
    }

    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so a second call to inject() returns without
            // injecting again.
            injected = true;
            ((SubWebViewComponent) generatedComponent()).injectSubWebViewActivity((SubWebViewActivity) this);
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
        // Wraps the superclass factory with Hilt's activity factory so ViewModels obtained here
        // can receive injected dependencies.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
