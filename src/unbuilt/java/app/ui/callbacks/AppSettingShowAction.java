package app.ui.callbacks;

import app.util.DateUtil;

import com.belrelor.shopping.view.AppSettingMemberActivity;

import gd.Unit;
import td.Function0;
import ud.LambdaBase;

public final class AppSettingShowAction extends LambdaBase implements Function0 {
    public final AppSettingMemberActivity activity;

    public AppSettingShowAction(AppSettingMemberActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        DateUtil.show(this.activity);
        return Unit.INSTANCE;
    }
}
