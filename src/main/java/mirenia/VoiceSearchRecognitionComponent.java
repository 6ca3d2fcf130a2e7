/*
 * Lets the page start speech recognition and receive the recognised text through its JS callback.
 * The start handler stores the call's callback in lastRequest and launches
 * SpeechRecognitionActivity through a launcher registered in the constructor. When that activity
 * returns, the result lambda takes the stored callback, clears the field and sends back the text
 * or null. The two steps are linked only by lastRequest, so at most one request can be pending.
 */
package mirenia;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.belrelor.shopping.SCWebViewActivity;
import com.belrelor.shopping.view.SpeechRecognitionActivity;

import app.dvkyun.flexhybridand.JsArguments;
import app.dvkyun.flexhybridand.JsCallback;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class VoiceSearchRecognitionComponent {
    public final SCWebViewActivity activity;
    /**
     * Callback waiting for the recognition result, or null when nothing is pending; a second start
     * before the first result replaces it, and the first callback then gets no answer.
     */
    public JsCallback lastRequest;
    public final StartVoiceRecognitionAction startVoiceAction;

    /**
     * Registered in the constructor because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED; building this component later throws
     * IllegalStateException.
     */
    public final ActivityResultLauncher<Intent> speechLauncher;

    @DebugMetadata(c = "com.belrelor.shopping.hybrid_components.VoiceSearchRecognitionComponent$startVoiceRecog$1", f = "VoiceSearchRecognitionComponent.kt", l = {}, m = "invokeSuspend")
    final class StartVoiceRecognitionAction extends SuspendLambda implements Function4<CoroutineScope, JsCallback, JsArguments, Continuation<? super Unit>, Object> {
        // Only the call's callback is kept; its arguments are ignored.
        public JsCallback callback;

        public StartVoiceRecognitionAction(Continuation continuation) {
            super(4, continuation);
        }

        @Override // kotlin.jvm.functions.Function4
        public Object invoke(CoroutineScope coroutineScope, JsCallback jsCallback, JsArguments jsArguments, Continuation<? super Unit> continuation) {
            StartVoiceRecognitionAction updateCountAction = new StartVoiceRecognitionAction(continuation);
            updateCountAction.callback = jsCallback;
            return updateCountAction.invokeSuspend(Unit.INSTANCE);
        }

        @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            JsCallback relayResult = this.callback;
            VoiceSearchRecognitionComponent component = VoiceSearchRecognitionComponent.this;
            // The callback is stored before the launch, so the result lambda finds it when the
            // activity returns.
            component.lastRequest = relayResult;
            Intent intent = new Intent(component.activity, SpeechRecognitionActivity.class);
            component.speechLauncher.launch(intent);
            return Unit.INSTANCE;
        }
    }

    public VoiceSearchRecognitionComponent(SCWebViewActivity sCWebViewActivity) {
        Intrinsics.checkNotNullParameter(sCWebViewActivity, "mActivity");
        this.activity = sCWebViewActivity;
        this.startVoiceAction = new StartVoiceRecognitionAction(null);
        ActivityResultLauncher<Intent> launcher = sCWebViewActivity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    JsCallback mRequest = this.lastRequest;
                    // The field is cleared before answering, so a later result cannot reach the
                    // same callback again.
                    this.lastRequest = null;
                    if (mRequest != null) {
                        String resultData = null;
                        // A cancelled or data-less result sends null; for example, backing out
                        // gives RESULT_CANCELED and leads to sendResultJs(null, null).
                        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                            resultData = result.getData().getStringExtra("SPEECH_RECOG_RESULT");
                        }
                        mRequest.sendResultJs(resultData, null);
                    }
                });
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResult(...)");
        this.speechLauncher = launcher;
    }
}
