/*
 * A zero-argument action for the member settings screen that opens the system security settings
 * through the activity's result launcher. It throws if that launcher has not been assigned.
 */
package app.ui.callbacks;

import android.content.Intent;
import androidx.activity.result.ActivityResultLauncher;

import com.belrelor.shopping.view.AppSettingMemberActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 시스템 보안 설정 화면 이동 런처 액션
 */
public final class SecuritySettingsLauncher extends Lambda implements Function0 {

    public final AppSettingMemberActivity activity;

    public SecuritySettingsLauncher(AppSettingMemberActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        ActivityResultLauncher<Intent> launcher = this.activity.securitySettingLauncher;

        if (launcher != null) {
            // The action string is the value of Settings.ACTION_SECURITY_SETTINGS. Launching
            // through the result launcher lets the activity react when the user returns.
            Intent intent = new Intent("android.settings.SECURITY_SETTINGS");
            launcher.launch(intent);
            return Unit.INSTANCE;
        }

        // An unset launcher throws UninitializedPropertyAccessException naming
        // "securitySettingLauncher". The throw null after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("securitySettingLauncher");
        throw null;
    }
}
