package app.base;

import androidx.lifecycle.ViewModelProvider;

import com.belrelor.shopping.SplashActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * SplashActivity 의 Hilt 기반 클래스: 컨텍스트가 준비되면 주입한다
 */
public abstract class CompletionListener extends BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public CompletionListener() {
        addOnContextAvailableListener(new SplashActivityListener(this));
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((SplashActivityComponent) generatedComponent()).injectSplashActivity((SplashActivity) this);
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
