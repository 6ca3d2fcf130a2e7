/*
 * Fills the fields of each app activity when Hilt injects it. Every inject method takes AppPrefs
 * from the app component's DoubleCheck-cached provider, so all activities receive the instance
 * that component caches. The sub web view, splash and SC web view activities also get a new
 * ImageLoader from createWebConfig, bound to the Activity this injector was built for. The
 * ViewModel factory hook registers no ViewModel keys and builds an EmptyInjector, so Hilt resolves
 * no ViewModels through this component.
 */
package app.inject;

import android.app.Activity;

import com.belrelor.shopping.MainActivity;
import com.belrelor.shopping.SCWebViewActivity;
import com.belrelor.shopping.SchemeDispatcherActivity;
import com.belrelor.shopping.SplashActivity;
import com.belrelor.shopping.SubWebViewActivity;
import com.belrelor.shopping.view.AppCardLoginActivity;
import com.belrelor.shopping.view.AppSettingMemberActivity;
import com.belrelor.shopping.view.AppSettingNonMemberActivity;
import com.belrelor.shopping.view.AutoLoginActivity;
import com.belrelor.shopping.view.FingerLoginActivity;
import com.belrelor.shopping.view.MonimoPayLoginActivity;
import com.belrelor.shopping.view.OnBoardingVideoActivity;
import com.belrelor.shopping.view.PhoneLoginActivity;
import com.belrelor.shopping.view.SCIDLoginActivity;

import androidx.lifecycle.SavedStateHandle;

import app.prefs.AppPrefs;
import app.util.ImageLoader;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import java.util.Collections;
import webconfig.WebConfigModule;

/**
 * Activity 의존성 주입
 */
public final class ActivityInjector extends BaseInjector {

    /**
     * Source of the cached AppPrefs provider that every inject method reads.
     */
    public final AppComponent appComponent;

    public final WebConfigModule configHolder;

    /**
     * Context handed to each ImageLoader. It is null if the builder's activity() was never called.
     */
    public final Activity activity;

    public ActivityInjector(
            AppComponent appComponent,
            ActivityComponentManager componentManager,
            WebConfigModule configHolder,
            Activity activity
    ) {
        this.appComponent = appComponent;
        this.configHolder = configHolder;
        this.activity = activity;
    }

    /**
     * Like the other single-field inject methods below, this assigns the shared AppPrefs. The
     * target field name differs per activity, but the value is the same cached instance.
     */
    @Override
    public final void injectAutoLoginActivity(AutoLoginActivity autoLoginActivity) {
        autoLoginActivity.prefs = appComponent.configProvider.get();
    }

    @Override
    public final void injectAppSettingMemberActivity(AppSettingMemberActivity appSettingMemberActivity) {
        appSettingMemberActivity.preferences = appComponent.configProvider.get();
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // The empty key set means no ViewModel class is registered as Hilt-injected. The anonymous
        // builder ignores the SavedStateHandle and lifecycle because EmptyInjector needs neither.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(Collections.<String>emptySet(), new ViewModelComponentBuilder() {
            public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) { return this; }
            public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) { return this; }
            public ViewModelComponent build() { return new EmptyInjector(); }
        });
    }

    @Override
    public final void injectAppSettingNonMemberActivity(AppSettingNonMemberActivity appSettingNonMemberActivity) {
        appSettingNonMemberActivity.appSettings = appComponent.configProvider.get();
    }

    /**
     * Gets two dependencies: the shared AppPrefs and a new ImageLoader that wraps the same
     * AppPrefs.
     */
    @Override
    public final void injectSubWebViewActivity(SubWebViewActivity subWebViewActivity) {
        subWebViewActivity.prefs = appComponent.configProvider.get();
        subWebViewActivity.webConfig = createWebConfig();
    }

    @Override
    public final void injectSplashActivity(SplashActivity splashActivity) {
        splashActivity.session = appComponent.configProvider.get();
        splashActivity.loader = createWebConfig();
    }

    @Override
    public final void injectFingerLoginActivity(FingerLoginActivity fingerLoginActivity) {
        fingerLoginActivity.viewModel = appComponent.configProvider.get();
    }

    @Override
    public final void injectMainActivity(MainActivity mainActivity) {
        mainActivity.prefs = appComponent.configProvider.get();
    }

    @Override
    public final void injectMonimoPayLoginActivity(MonimoPayLoginActivity monimoPayLoginActivity) {
        monimoPayLoginActivity.prefs = appComponent.configProvider.get();
    }

    @Override
    public final void injectSchemeDispatcherActivity(SchemeDispatcherActivity schemeDispatcherActivity) {
        schemeDispatcherActivity.bridge = appComponent.configProvider.get();
    }

    @Override
    public final void injectSCIDLoginActivity(SCIDLoginActivity scidLoginActivity) {
        scidLoginActivity.preferenceHelper = appComponent.configProvider.get();
    }

    @Override
    public final void injectOnBoardingVideoActivity(OnBoardingVideoActivity onBoardingVideoActivity) {
        onBoardingVideoActivity.appPrefs = appComponent.configProvider.get();
    }

    @Override
    public final void injectAppCardLoginActivity(AppCardLoginActivity appCardLoginActivity) {
        appCardLoginActivity.preferenceHelper = appComponent.configProvider.get();
    }

    @Override
    public final void injectSCWebViewActivity(SCWebViewActivity scWebViewActivity) {
        scWebViewActivity.prefStore = appComponent.configProvider.get();
        scWebViewActivity.imageLoader = createWebConfig();
    }

    @Override
    public final void injectPhoneLoginActivity(PhoneLoginActivity phoneLoginActivity) {
        phoneLoginActivity.viewModel = appComponent.configProvider.get();
    }

    // 기본 웹뷰 설정 객체
    public final ImageLoader createWebConfig() {
        // Each call builds a separate ImageLoader, but all of them wrap the same cached AppPrefs
        // and this injector's Activity.
        AppPrefs configValue = appComponent.configProvider.get();

        return new ImageLoader(this.activity, configValue);
    }
}
