package app.ui.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belrelor.shopping.R;
import com.belrelor.shopping.view.MonimoPayLoginActivity;

import java.util.Arrays;
import java.util.Objects;

import app.dto.NFilterKeyData;
import app.dto.NFilterKeyResponse;
import app.startup.DetectorManager;
import app.util.StringUtil;
import dialog.CommonDialog;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MonimoPayPaymentCodeCallback implements Callback<NFilterKeyResponse> {
    public final MonimoPayLoginActivity activity;

    public MonimoPayPaymentCodeCallback(MonimoPayLoginActivity monimoPayLoginActivity) {
        this.activity = monimoPayLoginActivity;
    }

    @Override
    public final void onFailure(Call<NFilterKeyResponse> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");

        th.toString();

        MonimoPayLoginActivity monimoPayLoginActivity = this.activity;

        // A transport failure shows a fixed toast and closes the progress; nothing is marked
        // pending.
        MonimoPayLoginActivity.showToast(
                monimoPayLoginActivity,
                "\ubaa8\ub2c8\ubaa8 \ud398\uc774 \uacb0\uc81c\ucf54\ub4dc \uc870\ud68c \uc2e4\ud328"
        );

        monimoPayLoginActivity.hideProgress(
                "getStlmC"
        );
    }

    @Override
    public final void onResponse(Call<NFilterKeyResponse> call, Response<NFilterKeyResponse> response) {
        try {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");

            NFilterKeyResponse body = response.body();

            MonimoPayLoginActivity monimoPayLoginActivity = this.activity;

            if (body != null) {
                body.toString();

                Objects.toString(body.getData());

                NFilterKeyData data = body.getData();

                // String.valueOf turns a null xid into the text "null"; for example, data == null
                // gives xid "null", and StringUtil.isInvalid then decides whether such a value is
                // rejected.
                String xid = String.valueOf(data != null ? data.getXid() : null);

                data = body.getData();

                // The customer number is converted the same way, so it may also hold the text
                // "null".
                String customerNo = String.valueOf(data != null ? data.getCustomerNo() : null);

                xid.equals("");
                xid.equals("null");

                if (StringUtil.isInvalid(xid)) {

                    Context context = monimoPayLoginActivity.getBaseContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getBaseContext(...)");

                    data = body.getData();

                    // The server's message is preferred; the fixed text is used when data or its
                    // message is null.
                    String string = data != null && data.getMessage() != null
                            ? String.valueOf(data.getMessage())
                            : "\ubaa8\ub2c8\ubaa8 \ud398\uc774 \uacb0\uc81c\ucf54\ub4dc \uc870\ud68c \uc2e4\ud328";

                    Integer s = R.string.btn_ok;

                    new CommonDialog.Builder(monimoPayLoginActivity,
                            null,
                            string,
                            s,
                            null,
                            null,
                            498
                    ).build().show();

                } else {
                    int i = MonimoPayLoginActivity.REQUEST_NONE;
                    monimoPayLoginActivity.getClass();

                    String format = String.format("intent://?xid=%s#Intent;scheme=monimopay;package=net.ib.android.smcard;end", Arrays.copyOf(
                            new Object[]{xid}, 1
                    ));
                    Intrinsics.checkNotNullExpressionValue(format, "format(...)");

                    Intent intent = Intent.parseUri(format, 1);
                    // 65536 is FLAG_ACTIVITY_NO_ANIMATION; together with
                    // overridePendingTransition(0, 0), it asks for no transition animation.
                    intent.addFlags(65536);

                    monimoPayLoginActivity.overridePendingTransition(0, 0);

                    Context context = monimoPayLoginActivity.getApplicationContext();
                    String packageName = context.getPackageName();
                    Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");

                    // The pending flag is set before the launch, so it is already true when the
                    // activity loses focus.
                    monimoPayLoginActivity.setPendingLogin(true);
                    DetectorManager.onBeforeLaunch();
                    try {
                        monimoPayLoginActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                        String packageName1 = "";

                        if (Intrinsics.areEqual(packageName1, packageName)) {

                            intent = new Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse("market://details?id=net.ib.android.smcard")
                            );
                        } else {
                            intent = new Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse("market://details?id=net.ib.android.smcard&referrer=" + packageName)
                            );
                        }

                        // setIntent replaces the activity's own intent with the store intent, and
                        // getIntent reads it back for the launch.
                        monimoPayLoginActivity.setIntent(intent);

                        intent = monimoPayLoginActivity.getIntent();

                        DetectorManager.onBeforeLaunch();
                        try {
                            monimoPayLoginActivity.startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {
                            // No store app available to open the listing.
                        }
                    }

                    // These run after either launch path, including when the store listing could
                    // not be opened either.
                    monimoPayLoginActivity.setPendingId(xid);
                    monimoPayLoginActivity.setPendingPassword(customerNo);
                }
            }

            monimoPayLoginActivity.hideProgress("getStlmC");
        } catch (Throwable e) {
            // Rethrows anything caught, including checked exceptions from Intent.parseUri, without
            // declaring it.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
