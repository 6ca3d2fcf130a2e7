/*
 * Routes a click to one of twelve small actions, chosen by the kind given at construction, each
 * acting on the target object cast to the class that kind expects. Several kinds open a screen: a
 * web view flagged for voice search or sign-up, the phone-contact picker, or a
 * DateUtil.openAppDetails call. Others close something: a back press on login, settings or speech
 * screens, or dismissal of a login sheet or choice popup after its listener is told. Every branch
 * first passes the target to the Kotlin null check, so a null target fails before any action runs.
 */
package app.base;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import app.startup.ActivityTracker;
import com.belrelor.shopping.MainActivity;
import com.belrelor.shopping.SCWebViewActivity;
import com.belrelor.shopping.util.ContactsActivity;
import com.belrelor.shopping.view.AppCardLoginActivity;
import com.belrelor.shopping.view.AppSettingMemberActivity;
import com.belrelor.shopping.view.AppSettingNonMemberActivity;
import com.belrelor.shopping.view.AutoLoginActivity;
import com.belrelor.shopping.view.FingerLoginActivity;
import com.belrelor.shopping.view.MonimoPayLoginActivity;
import com.belrelor.shopping.view.NonMemberGuidedActivity;
import com.belrelor.shopping.view.SpeechRecognitionActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import dialog.ChoicePopup;
import dialog.LoginSheet;
import dialog.LoginSheetListener;
import kotlin.jvm.internal.Intrinsics;
import ub.DateUtil;

public final class ClickDispatcher implements android.view.View.OnClickListener {
    /**
     * Fixed at construction; values 0 to 10 select a matching case, and any other value, negative
     * included, runs the default branch.
     */
    public final int kind;
    /**
     * Must be an instance of the class the chosen kind casts to; a mismatch only shows up as a
     * ClassCastException when the view is clicked.
     */
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                int mainState = MainActivity.STATE;
                // Throws NullPointerException for a null target; the cast above lets null through,
                // so this is where null is caught.
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intent intent = new Intent(mainActivity, SCWebViewActivity.class);
                // Tags the web view intent with webViewFlag; case 10 uses the same key with the
                // value signUp.
                intent.putExtra("webViewFlag", "voiceSearch");
                // Called just before starting the activity, in the same order case 10 and
                // IntentResultHandler use.
                ActivityTracker.reapEntries();
                mainActivity.startActivity(intent);
                return;
            case 1:
                LoginSheet loginSheetHolder = (LoginSheet) this.target;
                Intrinsics.checkNotNullParameter(loginSheetHolder, "this$0");
                LoginSheetListener sheetListener = loginSheetHolder.listener;
                // The listener is late-initialized: if it was never set, the Kotlin helper throws
                // UninitializedPropertyAccessException, and the throw null after it is never
                // reached.
                if (sheetListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
                BottomSheetDialog sheet = loginSheetHolder.sheet;
                // The className extra lets whoever handles the intent tell which screen was
                // picked; IntentResultHandler maps the value AppCardLoginActivity to appCard.
                sheetListener.onIntent(new Intent(sheet.getContext(), AppCardLoginActivity.class).putExtra("className", "AppCardLoginActivity"));
                // Dismissed only after the listener has the intent, so an exception in onIntent
                // leaves the sheet open.
                sheet.dismiss();
                return;
            case 2:
                ChoicePopup choicePopup = (ChoicePopup) this.target;
                Intrinsics.checkNotNullParameter(choicePopup, "this$0");
                // Reports a negative choice, false, to the popup's callback before closing it.
                choicePopup.onChoice.invoke(Boolean.FALSE);
                // Any exception from dismiss is swallowed, so the click never propagates it; the
                // callback has already run by then.
                try {
                    choicePopup.popup.dismiss();
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 3:
                ContactsActivity contactsActivity = (ContactsActivity) this.target;
                int contactsState = ContactsActivity.STATE;
                Intrinsics.checkNotNullParameter(contactsActivity, "this$0");
                ActivityResultLauncher<Intent> requestLauncher = contactsActivity.requestLauncher;
                if (requestLauncher != null) {
                    // ACTION_PICK on the phone content URI asks the system to pick one
                    // phone-number entry; the picked result comes back through the launcher's
                    // registered callback.
                    requestLauncher.launch(new Intent("android.intent.action.PICK", ContactsContract.CommonDataKinds.Phone.CONTENT_URI));
                    return;
                } else {
                    // Same late-initialization rule as the listener in case 1: an unset launcher
                    // throws here instead of launching.
                    Intrinsics.throwUninitializedPropertyAccessException("requestLauncher");
                    throw null;
                }
            case 4:
                AppCardLoginActivity appCardLoginActivity = (AppCardLoginActivity) this.target;
                int appCardState = AppCardLoginActivity.STATE;
                Intrinsics.checkNotNullParameter(appCardLoginActivity, "this$0");
                appCardLoginActivity.onBackPressed();
                return;
            case 5:
                BaseActivity memberActivity = (AppSettingMemberActivity) this.target;
                int memberState = AppSettingMemberActivity.STATE;
                Intrinsics.checkNotNullParameter(memberActivity, "this$0");
                memberActivity.onBackPressed();
                return;
            case 6:
                AppSettingNonMemberActivity nonMemberActivity = (AppSettingNonMemberActivity) this.target;
                int nonMemberState = AppSettingNonMemberActivity.initialState;
                Intrinsics.checkNotNullParameter(nonMemberActivity, "this$0");
                // Passes the activity, the fixed package id and null as the third argument.
                DateUtil.openAppDetails(nonMemberActivity, "com.belrelor.shopping", null);
                return;
            case 7:
                AutoLoginActivity autoLoginActivity = (AutoLoginActivity) this.target;
                int autoLoginState = AutoLoginActivity.STATE;
                Intrinsics.checkNotNullParameter(autoLoginActivity, "this$0");
                // Passes auto as the source plus this activity's isLoginCheck and isForFinger
                // flags; case 8 makes the same call with finger and its own two flags.
                autoLoginActivity.showOtherLoginOptions(autoLoginActivity, "auto", autoLoginActivity.isLoginCheck, autoLoginActivity.isForFinger);
                return;
            case 8:
                FingerLoginActivity fingerLoginActivity = (FingerLoginActivity) this.target;
                int fingerState = FingerLoginActivity.STATE;
                Intrinsics.checkNotNullParameter(fingerLoginActivity, "this$0");
                // Here the two flags passed are fromSplash and fromMainScreen, in those positions.
                fingerLoginActivity.showOtherLoginOptions(fingerLoginActivity, "finger", fingerLoginActivity.fromSplash, fingerLoginActivity.fromMainScreen);
                return;
            case 9:
                BaseActivity monimoPayActivity = (MonimoPayLoginActivity) this.target;
                int monimoState = MonimoPayLoginActivity.STATE;
                Intrinsics.checkNotNullParameter(monimoPayActivity, "this$0");
                monimoPayActivity.onBackPressed();
                return;
            case 10:
                NonMemberGuidedActivity nonMemberGuidedActivity = (NonMemberGuidedActivity) this.target;
                int guidedState = NonMemberGuidedActivity.STATE;
                Intrinsics.checkNotNullParameter(nonMemberGuidedActivity, "this$0");
                Intent signUpIntent = new Intent(nonMemberGuidedActivity, SCWebViewActivity.class);
                // Same web view as case 0, but flagged for sign-up instead of voice search.
                signUpIntent.putExtra("webViewFlag", "signUp");
                ActivityTracker.reapEntries();
                nonMemberGuidedActivity.startActivity(signUpIntent);
                return;
            // Any kind outside 0 to 10 lands here, so such a dispatcher must be given a
            // SpeechRecognitionActivity as target.
            default:
                ComponentActivity speechActivity = (SpeechRecognitionActivity) this.target;
                int speechState = SpeechRecognitionActivity.STATE;
                Intrinsics.checkNotNullParameter(speechActivity, "this$0");
                speechActivity.onBackPressed();
                return;
        }
    }
}
