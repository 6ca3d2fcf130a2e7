/*
 * Handles the reply to the app card settlement-code lookup and passes the resulting xid to the
 * card wallet app. A blank xid shows the server message, or a generic failure text, in a dialog.
 * Otherwise the activity is marked as pending and a view intent for the wallet's URI scheme, with
 * the xid appended, is launched. When no app handles that intent, the wallet's store listing is
 * opened instead. The xid and settlement code are then stored on the activity, and the "getStlmC"
 * progress is hidden on every path.
 */
package app.ui.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belrelor.shopping.R;
import com.belrelor.shopping.view.AppCardLoginActivity;

import java.util.Objects;

import app.dto.AppCardResult;
import app.dto.NFilterKeyResponse;
import app.startup.ActivityTracker;
import dialog.CommonDialog;

public final class AppCardPaymentCallback implements retrofit2.Callback<NFilterKeyResponse> {

    public final AppCardLoginActivity activity;

    public AppCardPaymentCallback(AppCardLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(retrofit2.Call<NFilterKeyResponse> call, Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        t.toString();
        AppCardLoginActivity.showToast(this.activity, "앱 카드 결제코드 조회 실패");
        this.activity.hideProgress("getStlmC");
    }

    @Override
    public final void onResponse(retrofit2.Call<NFilterKeyResponse> call, retrofit2.Response<NFilterKeyResponse> response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        NFilterKeyResponse body = response.body();
        if (body != null) {
            body.toString();
            Objects.toString(body.getResult());
            AppCardResult result = body.getResult();
            // A missing result or xid becomes the empty string, which the isBlank check below
            // sends to the dialog.
            String xid = result != null && result.getXid() != null ? String.valueOf(result.getXid()) : "";
            result = body.getResult();
            String settlementCode = String.valueOf(result != null ? result.getSettlementCode() : null);
            xid.equals("");
            xid.equals("null");

            // isBlank also catches xids made only of whitespace, e.g. "  ".
            if (kotlin.text.StringsKt.isBlank(xid)) {
                Context baseContext = this.activity.getBaseContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(baseContext, "getBaseContext(...)");
                result = body.getResult();
                String message = result != null && result.getMessage() != null ? String.valueOf(result.getMessage()) : "앱 카드 결제코드 조회 실패";
                Integer okLabel = R.string.btn_ok;
                new CommonDialog.Builder(this.activity, (String)null, message, okLabel, null, null, 498).build().show();
            } else {
                int code = AppCardLoginActivity.requestCode;
                AppCardLoginActivity loginActivity = this.activity;
                loginActivity.getClass();
                Uri uri = Uri.parse("cardwallet.online.ansimclick://xid=".concat(xid));
                Intent runIntent = new Intent("android.intent.action.VIEW", uri);
                runIntent.addFlags(65536);
                this.activity.overridePendingTransition(0, 0);
                String mPackageName = this.activity.getApplicationContext().getPackageName();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mPackageName, "getPackageName(...)");

                // Pending state is set before launching, so it is in place whether the wallet
                // opens, the store opens or neither does.
                loginActivity.setPendingLogin(true);
                ActivityTracker.reapEntries();
                try {
                    this.activity.startActivity(runIntent);
                } catch (ActivityNotFoundException e) {
                    // Card app not installed: open its store page instead
                    Intent storeIntent;
                    // The referrer parameter is added only when the host package name is
                    // non-empty.
                    if (kotlin.jvm.internal.Intrinsics.areEqual("", mPackageName)) {
                        uri = Uri.parse("market://details?id=com.example.cardwallet");
                        storeIntent = new Intent("android.intent.action.VIEW", uri);
                    } else {
                        uri = Uri.parse("market://details?id=com.example.cardwallet&referrer=".concat(mPackageName));
                        storeIntent = new Intent("android.intent.action.VIEW", uri);
                    }

                    // The store intent replaces the activity's own intent, so later getIntent
                    // calls on this activity return it.
                    this.activity.setIntent(storeIntent);
                    Intent restartIntent = this.activity.getIntent();
                    ActivityTracker.reapEntries();
                    try {
                        // When no store app can open the listing either, the exception is
                        // swallowed and the flow goes on.
                        this.activity.startActivity(restartIntent);
                    } catch (ActivityNotFoundException ignored) {
                        // No store app available to open the listing.
                    }
                }

                // These are stored even when neither app could be started.
                loginActivity.setPendingId(xid);
                loginActivity.setPendingPassword(settlementCode);
            }
        }

        this.activity.hideProgress("getStlmC");
    }
}
