package app.startup;

import com.belrelor.shopping.SplashActivity;
import gd.o_2;
import td.a_2;
import ud.m_2;

public final class AppUpdateTask extends m_2 implements a_2 {
    public final SplashActivity activity;
    public final String updateUrl;

    public AppUpdateTask(SplashActivity activity, String updateUrl) {
        super(0);
        this.activity = activity;
        this.updateUrl = updateUrl;
    }

    @Override
    public final Object invoke() {
        activity.checkAppUpdate(updateUrl);
        return o_2.a;
    }
}
