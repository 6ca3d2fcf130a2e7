package app.ui.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belrelor.shopping.R;
import com.belrelor.shopping.view.AppCardLoginActivity;

import java.util.Objects;

import dto.AppCardResult;
import app.dto.NFilterKeyResponse;
import startup.ActivityTracker;
import app.util.CommonDialog;

public final class AppCardPaymentCallback implements sh.e_2<NFilterKeyResponse> {

    public final AppCardLoginActivity activity;

    public AppCardPaymentCallback(AppCardLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(sh.c_2<NFilterKeyResponse> call, Throwable t) {
        ud.k_2.e(call, "call");
        ud.k_2.e(t, "t");
        t.toString();
        AppCardLoginActivity.showErrorMessage(this.activity, "앱 카드 결제코드 조회 실패");
        this.activity.dismissProgressView("getStlmC");
    }

    @Override
    public final void onResponse(sh.c_2<NFilterKeyResponse> call, sh.a0_2<NFilterKeyResponse> response) {
        ud.k_2.e(call, "call");
        ud.k_2.e(response, "response");
        NFilterKeyResponse body = response.b;
        if (body != null) {
            body.toString();
            Objects.toString(body.getResult());
            AppCardResult result = body.getResult();
            String noMessage = null;
            String xid = String.valueOf(result != null ? result.getXid() : null);
            result = body.getResult();
            String settlementCode = String.valueOf(result != null ? result.getSettlementCode() : null);
            xid.equals("");
            xid.equals("null");

            if (kg.j_2.b1(xid)) {
                Context baseContext = this.activity.getBaseContext();
                ud.k_2.d(baseContext, "getBaseContext(...)");
                result = body.getResult();
                String message = String.valueOf(result != null ? result.getMessage() : noMessage);
                Integer okLabel = R.string.btn_ok;
                new CommonDialog.Builder(baseContext, (String)null, message, okLabel, (String)null, (String)null, 498).create().show();
            } else {
                int code = AppCardLoginActivity.requestCode;
                AppCardLoginActivity loginActivity = this.activity;
                loginActivity.getClass();
                Uri uri = Uri.parse("cardwallet.online.ansimclick://xid=".concat(xid));
                Intent runIntent = new Intent("android.intent.action.VIEW", uri);
                runIntent.addFlags(65536);
                this.activity.overridePendingTransition(0, 0);
                String mPackageName = this.activity.getApplicationContext().getPackageName();
                ud.k_2.d(mPackageName, "getPackageName(...)");

                loginActivity.isPendingLogin = true;
                ActivityTracker.reapEntries();
                try {
                    this.activity.startActivity(runIntent);
                } catch (ActivityNotFoundException e) {
                    // Card app not installed: open its store page instead
                    Intent storeIntent;
                    if (ud.k_2.a("", mPackageName)) {
                        uri = Uri.parse("market://details?id=com.example.cardwallet");
                        storeIntent = new Intent("android.intent.action.VIEW", uri);
                    } else {
                        uri = Uri.parse("market://details?id=com.example.cardwallet&referrer=".concat(mPackageName));
                        storeIntent = new Intent("android.intent.action.VIEW", uri);
                    }

                    this.activity.setIntent(storeIntent);
                    Intent restartIntent = this.activity.getIntent();
                    ActivityTracker.reapEntries();
                    this.activity.startActivity(restartIntent);
                }

                loginActivity.pendingId = xid;
                loginActivity.pendingPassword = settlementCode;
            }
        }

        this.activity.dismissProgressView("getStlmC");
    }
}
