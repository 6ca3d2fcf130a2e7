/*
 * Gathers fourteen app interfaces, Hilt's ActivityComponent, the default ViewModel-factory entry
 * point and GeneratedComponent into one abstract type. ActivityInjector extends it, so its inject
 * methods and getHiltInternalFactoryFactory are what fulfil these contracts when Hilt treats it as
 * the activity component.
 */
package app.inject;

import app.base.MainActivityComponent;
import app.base.SCWebViewComponent;
import app.base.SchemeDispatcherComponent;
import app.base.SplashActivityComponent;
import app.base.SubWebViewComponent;

import app.ui.callbacks.AppCardLoginHandler;
import app.ui.callbacks.AppSettingMemberComponent;
import app.ui.callbacks.AppSettingNonMemberComponent;
import app.ui.callbacks.AutoLoginInjector;
import app.ui.callbacks.FingerLoginAction;
import app.ui.callbacks.MonimoPayLoginAction;
import app.ui.callbacks.OnBoardingVideoAction;
import app.ui.callbacks.PhoneLoginHandler;
import app.ui.callbacks.SCIDLoginAction;

public abstract class BaseInjector
        implements
        MainActivityComponent,
        SCWebViewComponent,
        SchemeDispatcherComponent,
        SplashActivityComponent,
        SubWebViewComponent,
        AppCardLoginHandler,
        AppSettingMemberComponent,
        AppSettingNonMemberComponent,
        AutoLoginInjector,
        FingerLoginAction,
        MonimoPayLoginAction,
        OnBoardingVideoAction,
        PhoneLoginHandler,
        SCIDLoginAction,
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
