/*
 * Schedules handling of a link sent by the web page. The first argument is parsed as a Uri. If its
 * text starts with http or www, a WebViewRunnable is posted to the main thread half a second later
 * with the link and this component. Each call runs synchronously inside invoke on a fresh instance
 * holding only that call's arguments, and no reply is sent to the JavaScript callback.
 */
package mirenia;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.belrelor.shopping.SCWebViewActivity;

import app.dvkyun.flexhybridand.JsArguments;
import app.dvkyun.flexhybridand.JsCallback;

import kotlin.ResultKt;
import kotlin.Unit;

import java.util.Objects;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class OutLinkComponent {
    public final SCWebViewActivity activity;
    /**
     * Holds no arguments itself; invoke always copies it and gives the copy the caller's
     * continuation and arguments.
     */
    public final StartOutLinkCoroutine startOutLinkCoroutine = new StartOutLinkCoroutine(null);

    public OutLinkComponent(SCWebViewActivity mAct) {
        Intrinsics.checkNotNullParameter(mAct, "mAct");
        this.activity = mAct;
    }

    @DebugMetadata(c = "com.belrelor.shopping.hybrid_components.OutLinkComponent$startOutLink$1", f = "OutLinkComponent.kt", l = {}, m = "invokeSuspend")
    final class StartOutLinkCoroutine extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
        public JsArguments arguments;

        StartOutLinkCoroutine(Continuation continuation) {
            super(4, (Continuation) continuation);
        }

        @Override // td.Function4
        public final Object invoke(Object scopeArg, Object callbackArg, Object argumentsArg, Object continuationArg) {
            CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
            JsCallback jsCallback = (JsCallback) callbackArg;
            JsArguments jsArguments = (JsArguments) argumentsArg;
            Continuation continuation = (Continuation) continuationArg;
            StartOutLinkCoroutine coroutine = new StartOutLinkCoroutine(continuation);
            coroutine.arguments = jsArguments;
            Unit unit = Unit.INSTANCE;
            coroutine.invokeSuspend(unit);
            return unit;
        }

        @Override // md.BaseContinuationImpl
        public final Object invokeSuspend(Object result) {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            JsArguments jsArguments = this.arguments;
            // Any exception, such as a failure reading or parsing the first argument, is swallowed
            // so the call ends quietly.
            try {
                ObjectRef objectRef = new ObjectRef();
                objectRef.element = Uri.parse(String.valueOf(jsArguments.get(0)));
                Objects.toString(objectRef.element);
                // Only text starting with http, which also covers https, or www is scheduled; for
                // example, a relative path is dropped without any reply.
                if (String.valueOf(objectRef.element).startsWith("http") || String.valueOf(objectRef.element).startsWith("https") || String.valueOf(objectRef.element).startsWith("www")) {
                    // Posting through the main looper runs the runnable on the UI thread 500 ms
                    // later, whatever thread invoke ran on.
                    new Handler(Looper.getMainLooper()).postDelayed(new WebViewRunnable(objectRef, 6, OutLinkComponent.this), 500);
                }
            } catch (Exception unused) {
            }
            return Unit.INSTANCE;
        }
    }
}
