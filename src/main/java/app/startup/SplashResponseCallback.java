/*
 * Handles the result of the health-check request made from the splash activity. Both Retrofit
 * callbacks forward to one private dispatcher with an id and their arguments. The failure branch
 * shows a server-down dialog. The response branch runs the continuation when the result code is
 * "0000" and otherwise shows the server's message. Dialogs appear on whichever activity the
 * application reports as current and use SplashExitAction on the splash activity as their
 * listener.
 */
package app.startup;

import android.app.Activity;

import com.belrelor.shopping.R;
import com.belrelor.shopping.SplashActivity;
import com.belrelor.shopping.application.ShpApplication;

import java.util.Objects;

import app.dto.AppHealthCheckDTO;
import ch.DebugLog;
import dialog.CommonDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SplashResponseCallback implements Callback<AppHealthCheckDTO> {

    /**
     * Used for the log tag and as the target of SplashExitAction on every dialog shown here.
     */
    public final SplashActivity activity;

    /**
     * Continuation run when the check passes, or as a fallback when a response cannot be shown as
     * a dialog. The failure branch never runs it.
     */
    public final Function0<Unit> callback;

    public SplashResponseCallback(SplashActivity activity, Function0<Unit> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    // Runs the callback work selected by the given id.
    private Object handle(int id, Object... args) {
        // The branch taken depends on id modulo a divisor derived from MersenneRandom. An id whose
        // remainder matches neither case does nothing and returns null.
        switch (id % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            // Failure branch: args[0] is the Call and args[1] the Throwable.
            case 2136:
                {
                    Call call = (Call) args[0];
                    Throwable t = (Throwable) args[1];
                    int seed = MersenneRandom.nextInt();
                    int seed1 = MersenneRandom.nextInt();
                    Intrinsics.checkNotNullParameter(call,
                            IntegrityUtils.decryptString("", (short) ((seed | 0xffffc2fe) & (~seed | ~-15618)),
                            (short) ((seed1 | 0xffff9485) & (~seed1 | ~-27515))));
                    int seed2 = RandomSource.nextInt();
                    int seed3 = RandomSource.nextInt();
                    Intrinsics.checkNotNullParameter(t,
                            MiscUtils.decodeString("", (short) (~30464 & seed2 | ~seed2 & 0x7700),
                            (short) ((seed3 | 0x499b) & (~seed3 | ~18843))));
                    SplashActivity splashActivity = this.activity;
                    String tag = SplashActivity.getAccessToken(splashActivity);
                    // The throwable's string form is computed and discarded, and only the tag is
                    // logged.
                    t.toString();
                    DebugLog.print(tag);
                    ShpApplication application = ShpApplication.instance;
                    Activity currentActivity = AppContextProvider.getApplication().getCurrentActivity();
                    // With no current activity, no dialog is shown and the continuation is not
                    // run, so startup waits on nothing further here.
                    if (currentActivity != null) {
                        CommonDialog.Builder builder = new CommonDialog.Builder(currentActivity, null,
                                Integer.valueOf(R.string.error_message_server_down), Integer.valueOf(R.string.btn_ok),
                                null, null, 498);
                        builder.listener = new SplashExitAction(splashActivity);
                        builder.build().show();
                    }
                    break;
                }
            // Response branch: args[0] is the Call and args[1] the Response.
            case 2203:
                {
                    Call call = (Call) args[0];
                    Response response = (Response) args[1];
                    int hash = ClassHashes.classNameHash();
                    Intrinsics.checkNotNullParameter(call, MiscUtils.decodeString("", (short) (~-24956 & hash | ~hash & ~0x617b)));
                    Intrinsics.checkNotNullParameter(response,
                            SignatureVerifier.decryptString("", (short) (LongKeyStore.getKeyInt() ^ 0xffff8635),
                            (short) (LongKeyStore.getKeyInt() ^ 0xffffa876)));
                    SplashActivity splashActivity = this.activity;
                    String tag = SplashActivity.getAccessToken(splashActivity);
                    // Retrofit's body() is null for a non-2xx status, which leaves dto null below.
                    Object body = response.body();
                    Objects.toString(body);
                    DebugLog.print(tag);
                    AppHealthCheckDTO dto = (AppHealthCheckDTO) body;
                    // result stays null unless some branch handled the outcome. The check after
                    // the if then runs the continuation as a fallback, so it runs once, not twice,
                    // on a pass.
                    Unit result = null;
                    Function0<Unit> callback = this.callback;
                    if (dto != null) {
                        String resultCode = dto.getResultCode();
                        int key = LongKeyStore.getKeyInt();
                        // Only the exact code "0000" counts as a pass. A null result code also
                        // falls through to the dialog.
                        if (Intrinsics.areEqual(resultCode,
                                "0000")) {
                            callback.invoke();
                            result = Unit.INSTANCE;
                        } else {
                            ShpApplication application = ShpApplication.instance;
                            Activity currentActivity = AppContextProvider.getApplication().getCurrentActivity();
                            if (currentActivity != null) {
                                CommonDialog.Builder builder = new CommonDialog.Builder(currentActivity, null,
                                        dto.getResultMsg(), Integer.valueOf(R.string.btn_ok), null, null, 498);
                                builder.listener = new SplashExitAction(splashActivity);
                                builder.build().show();
                                result = Unit.INSTANCE;
                            }
                        }
                    }
                    // Reached with result still null when dto is null, or when a failing code had
                    // no current activity to show its dialog.
                    if (result == null) {
                        callback.invoke();
                    }
                    break;
                }
            default:
                return null;
        }
        return null;
    }

    /**
     * Public entry to the same dispatcher, with the same id-based branch selection.
     */
    public Object dispatch(int id, Object... args) {
        return handle(id, args);
    }

    @Override
    public final void onFailure(Call<AppHealthCheckDTO> call, Throwable t) {
        // The call and throwable go in the order the failure branch casts them.
        handle(111976, call, t);
    }

    @Override
    public final void onResponse(Call<AppHealthCheckDTO> call, Response<AppHealthCheckDTO> response) {
        // The call and response go in the order the response branch casts them.
        handle(238359, call, response);
    }

}
