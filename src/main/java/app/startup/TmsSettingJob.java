/*
 * Coroutine body bound to the application: it sets up push configuration and registers for FCM. If
 * the URL stored in the app's preferences is not blank, it then sends a request to it. invoke and
 * create both go through dispatch, which picks a case by the code modulo 0x6d7d84b9 XOR a
 * MersenneRandom value. One case builds a fresh job for a continuation; the other builds one and
 * runs invokeSuspend at once.
 */
package app.startup;

import android.content.Context;

import com.belrelor.shopping.application.ShpApplication;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.belrelor.shopping.application.ShpApplication$setTmsSetting$1", f = "ShpApplication.kt", l = {}, m = "invokeSuspend")
public final class TmsSettingJob extends SuspendLambda implements Function2<Object, Object, Object> {
    // Application whose preferences supply the URL; dispatch hands it on to each new job it
    // builds.
    public final ShpApplication application;

    public TmsSettingJob(ShpApplication shpApplication, Continuation<? super TmsSettingJob> continuation) {
        // Arity 2 matches Function2: a receiver and a continuation.
        super(2, (Continuation) continuation);
        this.application = shpApplication;
    }

    private Object dispatch(int code, Object... args) {
        Object result;
        switch (code % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            case 1:
                {
                    Object receiver = (Object) args[0];
                    Continuation continuation = (Continuation) args[1];
                    // Builds a fresh job for the given continuation; the receiver is not used.
                    result = new TmsSettingJob(application, continuation);
                    break;
                }
            case 1288:
                {
                    Object receiver = (Object) args[0];
                    Object continuation = (Object) args[1];
                    // Creates a job for this receiver and continuation and runs its body straight
                    // away with Unit as the prior result.
                    result = ((TmsSettingJob) (Object) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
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
    public final Object invoke(Object receiver, Object continuation) {
        return (Object) this.dispatch(166048, receiver, continuation);
    }

    @Override
    public final Continuation<Unit> create(Object receiver, Continuation<?> continuation) {
        return (Continuation) this.dispatch(249887, receiver, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if result carries one, before any setup starts.
        ResultKt.throwOnFailure(result);
        done: {
            failed: {
                String url;
                Throwable error;
                try {
                    PushSetup.initPushConfig();
                    PushSetup.registerFcm();
                    url = this.application.getPrefs().getUrl();
                    // An empty or whitespace-only URL skips the request, and the body returns
                    // Unit.
                    if (url.length() <= 0 || !!StringsKt.isBlank(url)) {
                        break done;
                    }
                } catch (Exception exception) {
                    error = exception;
                    break failed;
                }
                try {
                    ShpApplication shpApplication = ShpApplication.instance;
                    Context context = shpApplication.getApplicationContext();
                    // The request uses the application context and a ResultCallback built with 5.
                    new app.zalreren.ZalreRenClient(context).request(url, new app.zalreren.ResultCallback(5));
                } catch (Throwable throwable) {
                    error = throwable;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
