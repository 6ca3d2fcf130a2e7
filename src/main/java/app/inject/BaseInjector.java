package app.inject;

import base.MainActivityComponent;
import base.SCWebViewComponent;
import app.base.SchemeDispatcherComponent;
import app.base.SplashActivityComponent;
import app.base.SubWebViewComponent;

import app.ui.callbacks.AppCardLoginHandler;
import app.ui.callbacks.AppSettingMemberComponent;
import callbacks.AppSettingNonMemberComponent;
import callbacks.AutoLoginComponent;
import callbacks.FingerLoginComponent;
import callbacks.MonimoPayLoginComponent;
import callbacks.OnBoardingVideoComponent;
import app.ui.callbacks.PhoneLoginHandler;
import callbacks.SCIDLoginComponent;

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
        AutoLoginComponent,
        FingerLoginComponent,
        MonimoPayLoginComponent,
        OnBoardingVideoComponent,
        PhoneLoginHandler,
        SCIDLoginComponent,
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
