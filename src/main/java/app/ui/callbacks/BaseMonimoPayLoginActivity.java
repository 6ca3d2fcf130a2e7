package app.ui.callbacks;

import androidx.lifecycle.ViewModelProvider;

import com.belrelor.shopping.view.MonimoPayLoginActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt base of MonimoPayLoginActivity (Hilt's Hilt_MonimoPayLoginActivity; missing from the first commit): injects the activity through
 * MonimoPayLoginAction.injectMonimoPayLoginActivity once its context is available.
 */
public abstract class BaseMonimoPayLoginActivity extends app.base.BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseMonimoPayLoginActivity() {
        addOnContextAvailableListener(context -> inject());
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((MonimoPayLoginAction) generatedComponent()).injectMonimoPayLoginActivity((MonimoPayLoginActivity) this);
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
