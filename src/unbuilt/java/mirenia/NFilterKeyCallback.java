/*
 * Handles the reply to the key request for NFilterLoginHandler. A response with a body stores its
 * key in the static ShpApplication.pendingUrl, then either opens the QuaviFen login entry with a
 * LoginResultListener or calls the handler's proceed directly. A network failure or an empty body
 * only shows an error toast.
 */
package mirenia;

import android.app.Activity;
import android.widget.Toast;

import app.dto.NFilterKeyResponse;

import app.util.DateUtil;

import com.belrelor.shopping.application.ShpApplication;

import kotlin.jvm.internal.Intrinsics;

import quavifen.QuaviFen;

import prefs.AppPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NFilterKeyCallback implements Callback<NFilterKeyResponse> {
    public final NFilterLoginHandler owner;
    /**
     * When true, the login entry is never opened, even when auto login is enabled and an ID is
     * saved.
     */
    public final boolean skipLoginPrompt;

    public NFilterKeyCallback(NFilterLoginHandler nFilterLoginHandler, boolean z) {
        this.owner = nFilterLoginHandler;
        this.skipLoginPrompt = z;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call<NFilterKeyResponse> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        Toast.makeText(this.owner.activity, "nFilter Key를 가져올 수 없습니다. 서버를 확인해 주세요.", 0).show();
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call<NFilterKeyResponse> call, Response<NFilterKeyResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        NFilterKeyResponse body = response.body();
        if (body != null) {
            body.toString();
            ShpApplication shpApplication = ShpApplication.instance;
            String key = body.getKey();
            Intrinsics.checkNotNullParameter(key, "<set-?>");
            // The key is stored app-wide before the branch below, so it is set whether or not the
            // login entry opens.
            ShpApplication.pendingUrl = key;
            NFilterLoginHandler nFilterLoginHandler = this.owner;
            Activity activity = nFilterLoginHandler.activity;
            // All four conditions must hold to open the login entry: the activity is alive, auto
            // login is enabled, the saved login ID is non-empty, and skipLoginPrompt is false. For
            // example, an empty saved ID goes straight to proceed.
            if (DateUtil.isAlive(activity)) {
                AppPrefs appPrefs = nFilterLoginHandler.prefs;
                if (appPrefs.isAutoLoginEnabled() && appPrefs.getSavedLoginId().length() > 0 && !this.skipLoginPrompt) {
                    QuaviFen.Companion.INSTANCE.attemptEntry(activity, QuaviFen.EntryType.LOGIN, new LoginResultListener(nFilterLoginHandler));
                    // The return skips proceed, because the listener later calls finishLogin or
                    // proceed itself.
                    return;
                }
            }
            nFilterLoginHandler.proceed();
        } else {
            // A response without a body, which Retrofit gives for an HTTP error status, shows the
            // same toast as a network failure and does not call proceed.
            Toast.makeText(this.owner.activity, "nFilter Key를 가져올 수 없습니다. 서버를 확인해 주세요.", 0).show();
        }
    }
}
