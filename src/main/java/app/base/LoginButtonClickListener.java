/*
 * Another click handler switched on a kind fixed at construction: kinds 0 to 6 and a default
 * decide what happens to the target. Most branches take one step: returning home from the web view
 * with an OK result, closing a confirm dialog and reporting true, opening an external link,
 * opening the cart web view, or a back press. Kind 5 holds the finger-login logic: with a
 * fingerprint available and finger login enabled, a stored customer number starts a FIDO LOGIN
 * request. Otherwise the user is moved, with a toast, to the first enabled login screen, which is
 * launched for a result.
 */
package app.base;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.startup.ActionKind;
import app.startup.AppContextProvider;
import app.startup.FidoLifecycleObserver;
import app.startup.FidoRequest;
import app.ui.callbacks.FingerLoginFidoResultHandler;
import com.belrelor.shopping.R;
import com.belrelor.shopping.SCWebViewActivity;
import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.AppCardLoginActivity;
import com.belrelor.shopping.view.AppSettingMemberActivity;
import com.belrelor.shopping.view.AppSettingNonMemberActivity;
import com.belrelor.shopping.view.FingerLoginActivity;
import com.belrelor.shopping.view.MonimoPayLoginActivity;
import com.belrelor.shopping.view.PhoneLoginActivity;
import com.belrelor.shopping.view.SCIDLoginActivity;
import app.prefs.AppPrefs;
import dialog.AppCloseDialog;
import dialog.ConfirmListener;
import kotlin.jvm.internal.Intrinsics;

public final class LoginButtonClickListener implements android.view.View.OnClickListener {
    /**
     * Values 0 to 6 pick a case; any other value runs the default branch, which needs a
     * PhoneLoginActivity target.
     */
    public final int kind;
    /**
     * Must match the class the kind casts to, or the click fails with ClassCastException.
     */
    public final Object target;

    public LoginButtonClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SCWebViewActivity sCWebViewActivity = (SCWebViewActivity) this.target;
                Intrinsics.checkNotNullParameter(sCWebViewActivity, "this$0");
                // -1 is RESULT_OK; the caller that started the web view gets webViewFlag set to
                // home, and then the web view closes.
                sCWebViewActivity.setResult(-1, new Intent().putExtra("webViewFlag", "home"));
                sCWebViewActivity.finish();
                return;
            case 1:
                AppCloseDialog appCloseDialog = (AppCloseDialog) this.target;
                Intrinsics.checkNotNullParameter(appCloseDialog, "this$0");
                // Dismissed before the callback fires, so the dialog is gone even when no callback
                // was set.
                appCloseDialog.dismiss();
                ConfirmListener sheetListener = appCloseDialog.bottomSheetCallback;
                if (sheetListener == null) {
                    return;
                }
                // Reports true, the confirming answer, to the stored callback.
                sheetListener.callback.invoke(true);
                return;
            case 2:
                AppCardLoginActivity appCardLoginActivity = (AppCardLoginActivity) this.target;
                int appCardState = AppCardLoginActivity.STATE;
                Intrinsics.checkNotNullParameter(appCardLoginActivity, "this$0");
                ShpApplication application = ShpApplication.instance;
                // Initialization is ensured just before the external link opens; case 6 uses the
                // same two-step order for the pay login screen.
                AppContextProvider.ensureInitialized();
                ShpApplication.openExternalLink(appCardLoginActivity);
                return;
            case 3:
                AppSettingMemberActivity appSettingMemberActivity = (AppSettingMemberActivity) this.target;
                int memberState = AppSettingMemberActivity.STATE;
                Intrinsics.checkNotNullParameter(appSettingMemberActivity, "this$0");
                // Opens the settings screen's web view on the cart page key.
                appSettingMemberActivity.openWebView("cart");
                return;
            case 4:
                AppSettingNonMemberActivity appSettingNonMemberActivity = (AppSettingNonMemberActivity) this.target;
                int nonMemberState = AppSettingNonMemberActivity.initialState;
                Intrinsics.checkNotNullParameter(appSettingNonMemberActivity, "this$0");
                appSettingNonMemberActivity.onBackPressed();
                return;
            case 5:
                FingerLoginActivity fingerLoginActivity = (FingerLoginActivity) this.target;
                int fingerState = FingerLoginActivity.STATE;
                Intrinsics.checkNotNullParameter(fingerLoginActivity, "this$0");
                // With no fingerprint available the whole branch is skipped and the click does
                // nothing.
                if (fingerLoginActivity.isFingerprintAvailable()) {
                    if (fingerLoginActivity.getViewModel().isFingerLoginEnabled()) {
                        AppPrefs viewModel = fingerLoginActivity.getViewModel();
                        int newFidoLength = AppPrefs.getString(viewModel.getPreferences(), "pref_cst_mngt_no_for_new_fido").length();
                        String customerNo = "";
                        // A stored customer number (new FIDO one first, then the older one) allows a direct FIDO login
                        if ((newFidoLength > 0 ? AppPrefs.getString(viewModel.getPreferences(), "pref_cst_mngt_no_for_new_fido")
                                : AppPrefs.getString(viewModel.getPreferences(), "pref_cst_mngt_no_for_fido").length() > 0
                                ? AppPrefs.getString(viewModel.getPreferences(), "pref_cst_mngt_no_for_fido") : "").length() > 0) {
                            // Repeats the precedence of the test above to fill customerNo; for
                            // example, an empty new-FIDO number and a stored older number 123 give
                            // 123.
                            AppPrefs currentPrefs = fingerLoginActivity.getViewModel();
                            if (AppPrefs.getString(currentPrefs.getPreferences(), "pref_cst_mngt_no_for_new_fido").length() > 0) {
                                customerNo = AppPrefs.getString(currentPrefs.getPreferences(), "pref_cst_mngt_no_for_new_fido");
                            } else if (AppPrefs.getString(currentPrefs.getPreferences(), "pref_cst_mngt_no_for_fido").length() > 0) {
                                customerNo = AppPrefs.getString(currentPrefs.getPreferences(), "pref_cst_mngt_no_for_fido");
                            }
                            // Unlike the two-argument reads above, this read passes null as the
                            // third argument.
                            String deviceId = AppPrefs.getString(fingerLoginActivity.getViewModel().getPreferences(), "pref_fido_device_id", null);
                            FidoLifecycleObserver fidoLifecycleObserver = fingerLoginActivity.loginPresenter;
                            // An unset loginPresenter throws here, before any request is sent.
                            if (fidoLifecycleObserver == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("fidoManager");
                                throw null;
                            }
                            ActionKind actionKind = ActionKind.LOGIN;
                            // Builds a LOGIN request from the chosen customer number and device
                            // id; the result handler gets the activity and the same customerNo.
                            fidoLifecycleObserver.processRequest(new FidoRequest(customerNo, deviceId, null, actionKind, 4, null), new FingerLoginFidoResultHandler(fingerLoginActivity, customerNo));
                            return;
                        }
                    }
                    // Reached when finger login is disabled or no customer number is stored; the
                    // first match in the order finger, pay, app card, ID login wins, each with its
                    // own toast.
                    Intent intent;
                    if (fingerLoginActivity.getViewModel().isFingerLoginEnabled()) {
                        String message = fingerLoginActivity.getString(R.string.login_type_finger_login_move_finger_login);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        fingerLoginActivity.showToast(message);
                        // With finger login enabled but no stored number, the finger login screen
                        // itself is opened again.
                        intent = new Intent(fingerLoginActivity, FingerLoginActivity.class);
                    } else if (fingerLoginActivity.getViewModel().isMonimoPayLoginEnabled()) {
                        String message = fingerLoginActivity.getString(R.string.login_type_finger_login_move_monimopay_login);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        fingerLoginActivity.showToast(message);
                        intent = new Intent(fingerLoginActivity, MonimoPayLoginActivity.class);
                    } else if (AppPrefs.getBoolean(fingerLoginActivity.getViewModel().getPreferences(), "k_is_app_card_login")) {
                        String message = fingerLoginActivity.getString(R.string.login_type_finger_login_move_app_card_login);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        fingerLoginActivity.showToast(message);
                        intent = new Intent(fingerLoginActivity, AppCardLoginActivity.class);
                    } else {
                        String message = fingerLoginActivity.getString(R.string.login_type_finger_login_move_id_login);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        fingerLoginActivity.showToast(message);
                        intent = new Intent(fingerLoginActivity, SCIDLoginActivity.class);
                    }
                    // Every destination gets both flags set to true.
                    intent.putExtra("isLoginCheck", true);
                    intent.putExtra("isForFinger", true);
                    ActivityResultLauncher<Intent> resultLauncher = fingerLoginActivity.resultLauncher;
                    if (resultLauncher != null) {
                        // Launched through the result launcher so the chosen screen's result comes
                        // back to the finger login activity.
                        resultLauncher.launch(intent);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("resultLauncher");
                        throw null;
                    }
                }
                return;
            case 6:
                MonimoPayLoginActivity monimoPayLoginActivity = (MonimoPayLoginActivity) this.target;
                int monimoState = MonimoPayLoginActivity.STATE;
                Intrinsics.checkNotNullParameter(monimoPayLoginActivity, "this$0");
                ShpApplication appInstance = ShpApplication.instance;
                AppContextProvider.ensureInitialized();
                ShpApplication.openExternalLink(monimoPayLoginActivity);
                return;
            default:
                PhoneLoginActivity phoneLoginActivity = (PhoneLoginActivity) this.target;
                int phoneState = PhoneLoginActivity.UNSET_VALUE;
                Intrinsics.checkNotNullParameter(phoneLoginActivity, "this$0");
                phoneLoginActivity.onBackPressed();
                return;
        }
    }
}
