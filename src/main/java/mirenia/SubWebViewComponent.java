/*
 * Gives the page three handlers: one opens a sub web view, one closes the current view, and one
 * closes it with a value taken from the call. Each handler's invoke makes a fresh instance holding
 * the call's arguments and runs invokeSuspend at once. The work itself is wrapped in a runnable
 * and posted to the web view given to the constructor, so it runs later on the UI thread rather
 * than in the calling coroutine. The activity and web view fields are shared by all three
 * handlers, and none of them uses the JS callback, so the page gets no result from these calls.
 */
package mirenia;

import app.dvkyun.flexhybridand.FlexWebView;

import com.belrelor.shopping.SCWebViewActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

import app.dvkyun.flexhybridand.JsArguments;
import app.dvkyun.flexhybridand.JsCallback;

import kotlinx.coroutines.CoroutineScope;

public final class SubWebViewComponent {
    /**
     * Activity passed into every posted runnable.
     */
    public final SCWebViewActivity activity;
    public final WebViewCloseAction webCloseAction;
    public final WebViewCloseAndMoveAction webCloseAndMoveAction;
    public final WebViewOpenAction webViewOpenAction;
    /**
     * View whose message queue receives every runnable; the constructor accepts it without a
     * check, but each handler checks it before posting and fails if it is null.
     */
    public final FlexWebView webView;

    /**
     * Reads the first argument as text and posts a WebViewRunnable built from the activity, the
     * value 5 and that text.
     */
    @DebugMetadata(c = "com.belrelor.shopping.hybrid_components.SubWebViewComponent$webViewOpen$1", f = "SubWebViewComponent.kt", l = {}, m = "invokeSuspend")
    final class WebViewOpenAction extends SuspendLambda implements Function4<CoroutineScope, JsCallback, JsArguments, Continuation<? super Unit>, Object> {
        // Arguments of the current call; only index 0 is read.
        public JsArguments params;

        public WebViewOpenAction(Continuation continuation) {
            super(4, continuation);
        }

        @Override // kotlin.jvm.functions.Function4
        public Object invoke(CoroutineScope coroutineScope, JsCallback jsCallback, JsArguments jsArguments, Continuation<? super Unit> continuation) {
            // A fresh instance per call keeps overlapping calls from sharing the params field.
            WebViewOpenAction webViewOpenAction = new WebViewOpenAction(continuation);
            webViewOpenAction.params = jsArguments;
            return webViewOpenAction.invokeSuspend(Unit.INSTANCE);
        }

        @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            // String.valueOf accepts any argument type, so a null argument becomes the text
            // "null".
            String str = String.valueOf(this.params.get(0));
            SCWebViewActivity sCWebViewActivity = SubWebViewComponent.this.activity;
            FlexWebView flexWebView = SubWebViewComponent.this.webView;
            Intrinsics.checkNotNullParameter(flexWebView, "parentWebView");
            // post queues the runnable for the UI thread, and this method returns before it runs.
            flexWebView.post(new WebViewRunnable(sCWebViewActivity, 5, str));
            return Unit.INSTANCE;
        }
    }

    /**
     * Ignores the call's arguments and posts a WebViewCloseRunnable with the value 3, the
     * activity, the web view and an empty string as its last argument.
     */
    @DebugMetadata(c = "com.belrelor.shopping.hybrid_components.SubWebViewComponent$webClose$1", f = "SubWebViewComponent.kt", l = {}, m = "invokeSuspend")
    final class WebViewCloseAction extends SuspendLambda implements Function4<CoroutineScope, JsCallback, JsArguments, Continuation<? super Unit>, Object> {
        public WebViewCloseAction(Continuation continuation) {
            super(4, continuation);
        }

        @Override // kotlin.jvm.functions.Function4
        public Object invoke(CoroutineScope coroutineScope, JsCallback jsCallback, JsArguments jsArguments, Continuation<? super Unit> continuation) {
            // Nothing from the call is kept, so the new instance needs no fields set.
            return new WebViewCloseAction(continuation).invokeSuspend(Unit.INSTANCE);
        }

        @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            SCWebViewActivity sCWebViewActivity = SubWebViewComponent.this.activity;
            FlexWebView flexWebView = SubWebViewComponent.this.webView;
            Intrinsics.checkNotNullParameter(flexWebView, "webView");
            flexWebView.post(new WebViewCloseRunnable(3, sCWebViewActivity, flexWebView, ""));
            return Unit.INSTANCE;
        }
    }

    /**
     * Posts the same close runnable as WebViewCloseAction, but with the call's first argument in
     * place of the empty string; that last value is the only difference between the two.
     */
    @DebugMetadata(c = "com.belrelor.shopping.hybrid_components.SubWebViewComponent$webViewCloseAndMove$1", f = "SubWebViewComponent.kt", l = {}, m = "invokeSuspend")
    final class WebViewCloseAndMoveAction extends SuspendLambda implements Function4<CoroutineScope, JsCallback, JsArguments, Continuation<? super Unit>, Object> {
        public JsArguments params;

        public WebViewCloseAndMoveAction(Continuation continuation) {
            super(4, continuation);
        }

        @Override // kotlin.jvm.functions.Function4
        public Object invoke(CoroutineScope coroutineScope, JsCallback jsCallback, JsArguments jsArguments, Continuation<? super Unit> continuation) {
            WebViewCloseAndMoveAction webViewCloseAndMoveAction = new WebViewCloseAndMoveAction(continuation);
            webViewCloseAndMoveAction.params = jsArguments;
            return webViewCloseAndMoveAction.invokeSuspend(Unit.INSTANCE);
        }

        @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            String str = String.valueOf(this.params.get(0));
            SCWebViewActivity sCWebViewActivity = SubWebViewComponent.this.activity;
            FlexWebView flexWebView = SubWebViewComponent.this.webView;
            Intrinsics.checkNotNullParameter(flexWebView, "webView");
            flexWebView.post(new WebViewCloseRunnable(3, sCWebViewActivity, flexWebView, str));
            return Unit.INSTANCE;
        }
    }

    /**
     * Each handler is built once with no continuation; the activity is checked for null here,
     * while the web view is checked only when a handler runs.
     */
    public SubWebViewComponent(SCWebViewActivity sCWebViewActivity, FlexWebView flexWebView) {
        Intrinsics.checkNotNullParameter(sCWebViewActivity, "mAct");
        this.activity = sCWebViewActivity;
        this.webView = flexWebView;
        this.webViewOpenAction = new WebViewOpenAction(null);
        this.webCloseAction = new WebViewCloseAction(null);
        this.webCloseAndMoveAction = new WebViewCloseAndMoveAction(null);
    }
}
