/*
 * Opens native screens when the web page asks, throttled by the time of the last accepted request.
 * One component holds the activity, the stored login state and that timestamp, and every
 * navigation call reads and updates it. The page name in the first argument picks the target. Two
 * login names go through launchLoginActivity, which chooses a login screen from the enabled login
 * options. A settings name opens the member or non-member settings screen depending on the
 * application's logged-in flag. One login name also saves its second argument as the login URL in
 * a separately launched coroutine.
 */
package mirenia;

import android.app.Activity;
import android.content.Intent;

import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.AppCardLoginActivity;
import com.belrelor.shopping.view.AppSettingMemberActivity;
import com.belrelor.shopping.view.AppSettingNonMemberActivity;
import com.belrelor.shopping.view.AutoLoginActivity;
import com.belrelor.shopping.view.FingerLoginActivity;
import com.belrelor.shopping.view.MonimoPayLoginActivity;

import app.dvkyun.flexhybridand.JsArguments;
import app.dvkyun.flexhybridand.JsCallback;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;

import app.prefs.AppPrefs;

import kotlin.jvm.functions.Function4;

import app.startup.ActivityTracker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class PageNavigateComponent {
    public final Activity activity;
    public final AppPrefs loginState;
    public final NavigateToCoroutine navigateToCoroutine = new NavigateToCoroutine(null);
    /**
     * Milliseconds of the last accepted request. It starts at 0, so the first request is always
     * accepted because elapsed is then the whole current time.
     */
    public long lastNavigateTime;

    public PageNavigateComponent(Activity mActivity, AppPrefs appPrefs) {
        Intrinsics.checkNotNullParameter(mActivity, "mActivity");
        this.activity = mActivity;
        this.loginState = appPrefs;
    }

    @DebugMetadata(c = "com.belrelor.shopping.hybrid_components.PageNavigateComponent$navigateTo$1", f = "PageNativagateComponent.kt", l = {}, m = "invokeSuspend")
    final class NavigateToCoroutine extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
        public JsArguments arguments;

        NavigateToCoroutine(Continuation continuation) {
            super(4, (Continuation) continuation);
        }

        @Override // td.Function4
        public final Object invoke(Object scopeArg, Object callbackArg, Object argumentsArg, Object continuationArg) {
            CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
            JsCallback jsCallback = (JsCallback) callbackArg;
            JsArguments jsArguments = (JsArguments) argumentsArg;
            Continuation continuation = (Continuation) continuationArg;
            NavigateToCoroutine coroutine = new NavigateToCoroutine(continuation);
            coroutine.arguments = jsArguments;
            Unit unit = Unit.INSTANCE;
            coroutine.invokeSuspend(unit);
            return unit;
        }

        @Override // md.BaseContinuationImpl
        public final Object invokeSuspend(Object result) {
            // Any Throwable, including the checked Exception declared by launchLoginActivity, is
            // rethrown unchanged so it reaches the caller of invoke without being wrapped.
            try {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                JsArguments jsArguments = this.arguments;
                long currentTimeMillis = System.currentTimeMillis();
                // Example: with the last acceptance at 10000 and now at 11500, elapsed is 1500 and
                // the call is dropped; at 12100 it is 2100 and the call goes ahead. A negative
                // value, from the clock moving back, is also accepted.
                long elapsed = currentTimeMillis - PageNavigateComponent.this.lastNavigateTime;
                // String.valueOf turns a null argument into the text null, which matches no case,
                // so the switch never fails on a null page name.
                String page = String.valueOf(jsArguments.get(0));
                // Requests arriving within about two seconds of the last accepted one are ignored.
                if (0 <= elapsed && elapsed < 2001) {
                    return Unit.INSTANCE;
                }
                // The time is recorded before the switch, so even an unknown page name starts a
                // new window.
                PageNavigateComponent.this.lastNavigateTime = currentTimeMillis;
                switch (page) {
                    // The second argument is saved by SetLoginTokenCoroutine on the main
                    // dispatcher. launch returns without waiting, so the login screen below opens
                    // whether or not the URL has been saved yet. A failure reading that argument
                    // is swallowed, and the login screen still opens.
                    case "loginPage2":
                        try {
                            ObjectRef<String> objectRef = new ObjectRef<>();
                            objectRef.element = String.valueOf(jsArguments.get(1));
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetLoginTokenCoroutine(PageNavigateComponent.this, objectRef, null));
                        } catch (Exception unused) {
                        }
                        PageNavigateComponent.launchLoginActivity(PageNavigateComponent.this);
                        break;
                    case "loginPage":
                        PageNavigateComponent.launchLoginActivity(PageNavigateComponent.this);
                        break;
                    case "settingPage":
                        // The application-wide logged-in flag picks member or non-member settings.
                        // Page names matching no case fall out of the switch and open nothing.
                        if (ShpApplication.isLoggedIn) {
                            Intent intent = new Intent(PageNavigateComponent.this.activity, AppSettingMemberActivity.class);
                            PageNavigateComponent pageNavigateComponent = PageNavigateComponent.this;
                            Activity activity = pageNavigateComponent.activity;
                            if (activity != null) {
                                ActivityTracker.getPortraitResultLauncher();
                                pageNavigateComponent.activity.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(PageNavigateComponent.this.activity, AppSettingNonMemberActivity.class);
                            PageNavigateComponent pageNavigateComponent = PageNavigateComponent.this;
                            Activity activity = pageNavigateComponent.activity;
                            if (activity != null) {
                                ActivityTracker.getPortraitResultLauncher();
                                pageNavigateComponent.activity.startActivity(intent);
                            }
                        }
                        break;
                }
                return Unit.INSTANCE;
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Lets the checked exception of launchLoginActivity pass through undeclared.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    /**
     * Checks three login options in a fixed order and opens the screen of the first one enabled,
     * or the card login screen when none is. For example, with the second and third options both
     * enabled, the second option's screen opens. Exceptions from the checks or the start call
     * propagate to the caller.
     */
    public static final void launchLoginActivity(PageNavigateComponent component) throws Exception {
        AppPrefs loginState = component.loginState;
        Intent intent;
        if (loginState.isAutoLoginEnabled()) {
            intent = new Intent(component.activity, AutoLoginActivity.class);
        } else if (loginState.isFingerLoginEnabled()) {
            intent = new Intent(component.activity, FingerLoginActivity.class);
        } else if (loginState.isMonimoPayLoginEnabled()) {
            intent = new Intent(component.activity, MonimoPayLoginActivity.class);
        } else {
            intent = new Intent(component.activity, AppCardLoginActivity.class);
        }
        ActivityTracker.getPortraitResultLauncher();
        component.activity.startActivity(intent);
    }

}
