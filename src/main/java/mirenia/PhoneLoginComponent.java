/*
 * Finishes the hosting web-view activity with a result built from the web page's reply, for two
 * phone login steps. StartPhoneLoginCoroutine returns the first argument as the ciNo extra with an
 * OK result, or a cancelled result if that fails. CheckPhoneLoginCoroutine looks at how the
 * activity was launched and, for the two launch types it recognises, returns the login or
 * authentication status. Other launch types leave the activity open. Both run synchronously inside
 * invoke, on a fresh instance holding that call's arguments.
 */
package mirenia;

import android.app.Activity;
import android.content.Intent;

import com.belrelor.shopping.SCWebViewActivity;
import com.belrelor.shopping.view.AppSettingMemberActivity;
import com.belrelor.shopping.view.FingerLoginActivity;
import com.belrelor.shopping.view.PhoneLoginActivity;

import app.dvkyun.flexhybridand.JsArguments;
import app.dvkyun.flexhybridand.JsCallback;

import java.util.Objects;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public final class PhoneLoginComponent {
    public final SCWebViewActivity activity;
    public final StartPhoneLoginCoroutine startPhoneLoginCoroutine = new StartPhoneLoginCoroutine(null);
    public final CheckPhoneLoginCoroutine checkPhoneLoginCoroutine = new CheckPhoneLoginCoroutine(null);

    public PhoneLoginComponent(SCWebViewActivity mAct) {
        Intrinsics.checkNotNullParameter(mAct, "mAct");
        this.activity = mAct;
    }

    @DebugMetadata(c = "com.belrelor.shopping.hybrid_components.PhoneLoginComponent$startPhoneLogin$1", f = "PhoneLoginComponent.kt", l = {}, m = "invokeSuspend")
    final class StartPhoneLoginCoroutine extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
        public JsArguments arguments;

        StartPhoneLoginCoroutine(Continuation<? super StartPhoneLoginCoroutine> continuation) {
            super(4, (Continuation) continuation);
        }

        @Override // kotlin.jvm.functions.Function4
        public final Object invoke(Object scopeArg, Object callbackArg, Object argumentsArg, Object continuationArg) {
            CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
            JsCallback jsCallback = (JsCallback) callbackArg;
            JsArguments jsArguments = (JsArguments) argumentsArg;
            Continuation continuation = (Continuation) continuationArg;
            StartPhoneLoginCoroutine coroutine = new StartPhoneLoginCoroutine(continuation);
            coroutine.arguments = jsArguments;
            Unit unit = Unit.INSTANCE;
            coroutine.invokeSuspend(unit);
            return unit;
        }

        @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
        public final Object invokeSuspend(Object result) {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            JsArguments jsArguments = this.arguments;
            Objects.toString(jsArguments);
            try {
                String ciNo = String.valueOf(jsArguments.get(0));
                Intent intent = new Intent(PhoneLoginComponent.this.activity, PhoneLoginActivity.class);
                intent.putExtra("ciNo", ciNo);
                Activity activity = PhoneLoginComponent.this.activity;
                if (activity != null) {
                    // -1 is Activity.RESULT_OK. setResult only hands the intent back to whoever
                    // started this activity, so the PhoneLoginActivity class in it does not open a
                    // screen here; it just carries the ciNo extra.
                    activity.setResult(-1, intent);
                    // Checking isFinishing avoids calling finish on an activity that is already
                    // closing.
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            } catch (Exception unused) {
                // If reading the argument or building the result fails, the caller gets
                // RESULT_CANCELED instead and the activity still closes.
                PhoneLoginComponent.this.activity.setResult(Activity.RESULT_CANCELED);
                if (!PhoneLoginComponent.this.activity.isFinishing()) {
                    PhoneLoginComponent.this.activity.finish();
                }
            }
            return Unit.INSTANCE;
        }
    }

    @DebugMetadata(c = "com.belrelor.shopping.hybrid_components.PhoneLoginComponent$checkPhoneLogin$1", f = "PhoneLoginComponent.kt", l = {}, m = "invokeSuspend")
    final class CheckPhoneLoginCoroutine extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
        public JsArguments arguments;

        CheckPhoneLoginCoroutine(Continuation<? super CheckPhoneLoginCoroutine> continuation) {
            super(4, (Continuation) continuation);
        }

        @Override // kotlin.jvm.functions.Function4
        public final Object invoke(Object scopeArg, Object callbackArg, Object argumentsArg, Object continuationArg) {
            CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
            JsCallback jsCallback = (JsCallback) callbackArg;
            JsArguments jsArguments = (JsArguments) argumentsArg;
            Continuation continuation = (Continuation) continuationArg;
            CheckPhoneLoginCoroutine coroutine = new CheckPhoneLoginCoroutine(continuation);
            coroutine.arguments = jsArguments;
            Unit unit = Unit.INSTANCE;
            coroutine.invokeSuspend(unit);
            return unit;
        }

        @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
        public final Object invokeSuspend(Object result) {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            JsArguments jsArguments = this.arguments;
            // String.valueOf makes a null launch type the text null, which matches neither branch,
            // so nothing is set and the activity stays open.
            String launchType = String.valueOf(PhoneLoginComponent.this.activity.launchType);
            if (launchType.equals("phoneNumLoginAfter")) {
                try {
                    String loginStatus = String.valueOf(jsArguments.get(0));
                    Intent intent = new Intent(PhoneLoginComponent.this.activity, FingerLoginActivity.class);
                    intent.putExtra("isPhLogin", true);
                    // The status is passed on as the argument's text, unlike the settings branch,
                    // which reduces it to a boolean.
                    intent.putExtra("isPhLoginStatus", loginStatus);
                    Activity activity = PhoneLoginComponent.this.activity;
                    if (activity != null) {
                        activity.setResult(-1, intent);
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                } catch (Exception unused) {
                }
            } else if (launchType.equals("phoneNumAppSettingAfter")) {
                try {
                    String authStatus = String.valueOf(jsArguments.get(0));
                    Intent intent = new Intent(PhoneLoginComponent.this.activity, AppSettingMemberActivity.class);
                    // Only the exact text success gives true; for example, SUCCESS or fail both
                    // give false.
                    intent.putExtra("isPhAuthStatus", authStatus.equals("success"));
                    Activity activity = PhoneLoginComponent.this.activity;
                    if (activity != null) {
                        activity.setResult(-1, intent);
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                } catch (Exception e) {
                }
            }
            return Unit.INSTANCE;
        }
    }
}
