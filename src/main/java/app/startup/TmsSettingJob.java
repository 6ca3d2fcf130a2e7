package app.startup;

import android.content.Context;

import com.belrelor.shopping.application.ShpApplication;

import mg.b0_2;

@md.e_2(c = "com.belrelor.shopping.application.ShpApplication$setTmsSetting$1", f = "ShpApplication.kt", l = {}, m = "invokeSuspend")
public final class TmsSettingJob extends md.i_2 implements td.p_2 {
    public final ShpApplication application;

    public TmsSettingJob(ShpApplication shpApplication, kd.d_2<? super TmsSettingJob> continuation) {
        super(2, (kd.d_2) continuation);
        this.application = shpApplication;
    }

    private Object dispatch(int code, Object... args) {
        Object result;
        switch (code % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            case 1:
                {
                    Object receiver = (Object) args[0];
                    kd.d_2 continuation = (kd.d_2) args[1];
                    result = new TmsSettingJob(application, continuation);
                    break;
                }
            case 1288:
                {
                    Object receiver = (Object) args[0];
                    Object continuation = (Object) args[1];
                    result = ((TmsSettingJob) (Object) h((b0_2) receiver, (kd.d_2) continuation)).q(gd.o_2.a);
                    break;
                }
            default:
                return null;
        }
        return result;
    }

    public Object invokeDispatch(int code, Object... args) {
        return this.dispatch(code, args);
    }

    @Override
    public final Object g(Object receiver, Object continuation) {
        return (Object) this.dispatch(166048, receiver, continuation);
    }

    @Override
    public final kd.d_2<gd.o_2> h(Object receiver, kd.d_2<?> continuation) {
        return (kd.d_2) this.dispatch(249887, receiver, continuation);
    }

    @Override
    public final Object q(Object result) {
        ld.a_2 suspended = ld.a_2.COROUTINE_SUSPENDED;
        gd.j_2.b(result);
        done: {
            failed: {
                String url;
                Throwable error;
                try {
                    PushSetup.initPushConfig();
                    PushSetup.registerFcm();
                    url = this.application.getPrefs().getUrl();
                    if (url.length() <= 0 || !!kg.j_2.b1(url)) {
                        break done;
                    }
                } catch (Exception exception) {
                    error = exception;
                    break failed;
                }
                try {
                    ShpApplication shpApplication = ShpApplication.instance;
                    Context context = CONTENT_VIEW_ID.getContext();
                    new device.ZalreRenClient(context).request(url, new results.ResultCallback(5));
                } catch (Throwable throwable) {
                    error = throwable;
                }
            }
        }
        return gd.o_2.a;
    }
}
