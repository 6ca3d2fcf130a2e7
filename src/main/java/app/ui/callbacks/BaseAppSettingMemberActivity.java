package app.ui.callbacks;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import kc.ViewModelFactoryHelper;
import nc.GeneratedComponentOwner;

/**
 * Hilt 의존성 주입 지원 부모 Activity 클래스
 */
public abstract class BaseAppSettingMemberActivity extends BaseActivity implements GeneratedComponentOwner {

    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseAppSettingMemberActivity() {
        addOnContextAvailableListener(new AppSettingMemberInjector(this));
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
        return ViewModelFactoryHelper.createFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
