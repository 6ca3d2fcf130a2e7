/*
 * Decodes the receipt image sent from the page, saves it through
 * ReceiptDownloadComponent.saveImage and reports the outcome in a toast. invokeSuspend runs on the
 * IO dispatcher where the download component launches it. The message starts as the failure text
 * and is replaced only when the image decodes and saveImage returns true. The message is held in a
 * Ref.ObjectRef and handed to ReceiptSaveToastAction, which is launched on the main dispatcher to
 * show it.
 */
package mirenia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.Toast;

import app.dvkyun.flexhybridand.JsArguments;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

@DebugMetadata(c = "com.belrelor.shopping.hybrid_components.ReceiptDownloadComponent$handleAction$1", f = "ReceiptDownloadComponent.kt", l = {}, m = "invokeSuspend")
public final class ReceiptImageSaveAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Page arguments: index 0 is the file name and index 1 the image data, each turned into text
    // with String.valueOf.
    public final JsArguments params;
    public final ReceiptDownloadComponent component;

    public ReceiptImageSaveAction(JsArguments jsArguments, ReceiptDownloadComponent receiptDownloadComponent, Continuation continuation) {
        super(2, continuation);
        this.params = jsArguments;
        this.component = receiptDownloadComponent;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // create makes a copy carrying params and component, and that copy runs invokeSuspend.
        return ((ReceiptImageSaveAction) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new ReceiptImageSaveAction(this.params, this.component, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Shared holder, so the toast step reads the message as it stands when the toast is
        // launched.
        Ref.ObjectRef<String> message = new Ref.ObjectRef<>();
        message.element = "이미지 저장 실패";
        try {
            // Any failure in this block, such as a missing argument, lands in the outer catch and
            // leaves the failure message in place.
            String valueOf = String.valueOf(this.params.get(0));
            Object rawImage = this.params.get(1);
            ReceiptDownloadComponent receiptDownloadComponent = this.component;
            String valueOf2 = String.valueOf(rawImage);
            // Strips line breaks and the PNG data URL prefix, so
            // "data:image/png;base64,AAAA\nBBBB" becomes "AAAABBBB". Any other prefix, such as a
            // JPEG data URL, is left in the string and makes decoding fail.
            String replace$default = StringsKt.replace(StringsKt.replace(valueOf2, "\n", "", false), "data:image/png;base64,", "", false);
            Bitmap bitmap = null;
            try {
                // The repeated strip changes nothing on the already cleaned string; decoding here
                // uses flag 2 (NO_WRAP).
                String replace$default2 = StringsKt.replace(StringsKt.replace(replace$default, "\n", "", false), "data:image/png;base64,", "", false);
                byte[] decode = Base64.decode(replace$default2, 2);
                Intrinsics.checkNotNull(decode);
                // BitmapFactory returns null for bytes it cannot read as an image, and a decode
                // exception is swallowed with bitmap still null, so only a readable image goes on
                // to saveImage.
                bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            } catch (Exception unused) {
            }
            // saveImage receives the cleaned string rather than these decoded bytes, and it
            // decodes the string again itself.
            if (bitmap != null && ReceiptDownloadComponent.saveImage(receiptDownloadComponent, valueOf, replace$default)) {
                message.element = "이미지 저장 완료";
            }
        } catch (Exception unused2) {
        }
        // The toast is launched on the main dispatcher because this coroutine runs on IO, and it
        // is launched whether the save succeeded or failed.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReceiptSaveToastAction(this.component, message, null));
        return Unit.INSTANCE;
    }

    @DebugMetadata(c = "com.belrelor.shopping.hybrid_components.ReceiptDownloadComponent$handleAction$1$2", f = "ReceiptDownloadComponent.kt", l = {}, m = "invokeSuspend")
    public static final class ReceiptSaveToastAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public final ReceiptDownloadComponent component;
        public final Ref.ObjectRef<String> message;

        public ReceiptSaveToastAction(ReceiptDownloadComponent receiptDownloadComponent, Ref.ObjectRef<String> objectRef, Continuation continuation) {
            super(2, continuation);
            component = receiptDownloadComponent;
            message = objectRef;
        }

        @Override // kotlin.jvm.functions.Function2
        public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
            return ((ReceiptSaveToastAction) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }

        @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            return (Continuation) new ReceiptSaveToastAction(component, message, continuation);
        }

        @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.component.activity, this.message.element, 0).show();
            return Unit.INSTANCE;
        }
    }
}
