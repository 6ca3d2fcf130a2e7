package app.util;

import android.content.Context;
import android.widget.Toast;

import com.belrelor.shopping.application.ShpApplication;

import gd.o_2;

import app.dto.NFilterKeyResponse;

import sh.a0_2;

import td.a_2;

import ud.k_2;

/**
 * nFilter 콜백 java 구현체
 */


public final class NFilterCallback implements sh.e_2<NFilterKeyResponse> {
    public final a_2<o_2> onSuccess;
    public final Context context;

    public NFilterCallback(a_2<o_2> onSuccess, Context context) {
        this.onSuccess = onSuccess;
        this.context = context;
    }


    @Override
    public void onFailure(sh.c_2<NFilterKeyResponse> call, Throwable t) {
        k_2.e(call, "call");
        k_2.e(t, "t");
        Toast.makeText(context, "nFilter Key를 가져올 수 없습니다. 서버를 확인해 주세요.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(sh.c_2<NFilterKeyResponse> call, a0_2<NFilterKeyResponse> response) {
        k_2.e(call, "call");
        k_2.e(response, "response");

        NFilterKeyResponse nFilterKeyResponse = response.b;
        if (nFilterKeyResponse != null) {
            nFilterKeyResponse.toString();

            ShpApplication shpApplication = ShpApplication.instance;
            ShpApplication.pendingUrl = String.valueOf(nFilterKeyResponse.getKey());
            a_2<o_2> onSuccess = this.onSuccess;
            onSuccess.invoke();
        }
    }
}
