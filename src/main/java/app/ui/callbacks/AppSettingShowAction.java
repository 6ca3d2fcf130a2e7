/*
 * A zero-argument Kotlin function object that hands the member settings activity to
 * DateUtil.openSettings and returns Unit.
 */
package app.ui.callbacks;

import ub.DateUtil;

import com.belrelor.shopping.view.AppSettingMemberActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AppSettingShowAction extends Lambda implements Function0 {
    public final AppSettingMemberActivity activity;

    public AppSettingShowAction(AppSettingMemberActivity activity) {
        // An arity of 0 matches the Function0 contract that this lambda class implements.
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        DateUtil.openSettings(this.activity);
        return Unit.INSTANCE;
    }
}
