/*
 * Handles the Retrofit response for an nFilter key request. When a body is present, it stores the
 * key in the application-wide ShpApplication.pendingUrl and then runs onSuccess; otherwise it
 * shows a short toast saying the key could not be fetched.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import com.belrelor.shopping.application.ShpApplication;

import kotlin.Unit;

import app.dto.NFilterKeyResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

/**
 * nFilter 콜백 java 구현체
 */


public final class NFilterCallback implements Callback<NFilterKeyResponse> {
    public final Function0<Unit> onSuccess;
    public final Context context;

    public NFilterCallback(Function0<Unit> onSuccess, Context context) {
        this.onSuccess = onSuccess;
        this.context = context;
    }


    @Override
    public void onFailure(Call<NFilterKeyResponse> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // Called on a network or conversion failure. onSuccess is not run, so the toast is the
        // only feedback.
        Toast.makeText(context, "nFilter Key를 가져올 수 없습니다. 서버를 확인해 주세요.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<NFilterKeyResponse> call, Response<NFilterKeyResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        // Retrofit's body() is null for non-2xx responses as well as for empty bodies, so HTTP
        // errors also end in the toast below.
        NFilterKeyResponse nFilterKeyResponse = response.body();
        if (nFilterKeyResponse != null) {
            nFilterKeyResponse.toString();

            ShpApplication shpApplication = ShpApplication.instance;
            // Set before onSuccess runs, so the success action can read the key from the static
            // field.
            ShpApplication.pendingUrl = String.valueOf(nFilterKeyResponse.getNFilterKey());
            Function0<Unit> onSuccess = this.onSuccess;
            onSuccess.invoke();
        } else {
            Toast.makeText(context, "nFilter Key를 가져올 수 없습니다. 서버를 확인해 주세요.", Toast.LENGTH_SHORT).show();
        }
    }
}
