package app.ui.callbacks;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belrelor.shopping.view.AppSettingMemberActivity;

public final class AppSettingMemberInjector implements OnContextAvailableListener {
    public final AppSettingMemberInjectorHost host;

    public AppSettingMemberInjector(AppSettingMemberInjectorHost appSettingMemberInjectorHost) {
        this.host = appSettingMemberInjectorHost;
    }

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        AppSettingMemberInjectorHost appSettingMemberInjectorHost = this.host;
        if (!appSettingMemberInjectorHost.injected) {
            appSettingMemberInjectorHost.injected = true;
            ((AppSettingMemberAction) appSettingMemberInjectorHost.generatedComponent()).onAppSettingMemberReady((AppSettingMemberActivity) appSettingMemberInjectorHost);
        }
    }
}
