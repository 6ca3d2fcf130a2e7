/*
 * Starts a receipt image download requested from the web page and writes the image into the
 * device's DCIM collection. The startAction handler checks the platform level. On Android 10 (API
 * 29) and later it launches ReceiptImageSaveAction on the IO dispatcher right away. On older
 * versions it first runs a storage permission request on the main dispatcher, and the same save
 * starts only when the denied list comes back empty. ReceiptImageSaveAction then calls the static
 * saveImage, which uses the same API 29 split to choose between a MediaStore insert and a direct
 * file write, with the activity field serving as the context for every step.
 */
package mirenia;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import kr.co.belrelor.core.event.EventObservable;
import androidx.lifecycle.Lifecycle;

import com.belrelor.shopping.SCWebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import kr.co.belrelor.core.event.DisposableBag;

import kr.co.belrelor.core.event.EventBus;
import kr.co.belrelor.core.permission.PermissionEvent;

import kr.co.belrelor.core.event.ConsumerAdapter;

import app.dvkyun.flexhybridand.JsArguments;
import app.dvkyun.flexhybridand.JsCallback;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kr.co.belrelor.core.permission.ScPermission;

import logging.AppLogger;

import kr.co.belrelor.core.event.EventObserver;

import kr.co.belrelor.core.permission.PermissionEventHandler;
import kr.co.belrelor.core.permission.PermissionRequestTask;
import kr.co.belrelor.core.permission.PermissionResultListener;
import kr.co.belrelor.core.permission.StoragePermission;

public final class ReceiptDownloadComponent {
    /**
     * Context for the content resolver, the permission helper and the media scan; its lifecycle is
     * also handed to the permission helper.
     */
    public final SCWebViewActivity activity;
    /**
     * Created once with no continuation; each invoke builds a fresh copy, so this instance itself
     * never holds the arguments of a call.
     */
    public final StartReceiptDownloadAction startAction;

    /**
     * Entry point called with a scope, the page's callback and its arguments; only the arguments
     * are kept, so the outcome reaches the user through a toast rather than through the callback.
     */
    @DebugMetadata(c = "com.belrelor.shopping.hybrid_components.ReceiptDownloadComponent$startReceiptDown$1", f = "ReceiptDownloadComponent.kt", l = {}, m = "invokeSuspend")
    public final class StartReceiptDownloadAction extends SuspendLambda implements Function4<CoroutineScope, JsCallback, JsArguments, Continuation<? super Unit>, Object> {
        // Arguments of the current call, passed unchanged to the save step, which reads index 0 as
        // the file name and index 1 as the image data.
        public JsArguments params;

        public StartReceiptDownloadAction(Continuation continuation) {
            super(4, continuation);
        }

        @Override // kotlin.jvm.functions.Function4
        public Object invoke(CoroutineScope coroutineScope, JsCallback jsCallback, JsArguments jsArguments, Continuation<? super Unit> continuation) {
            // A new instance per call keeps overlapping requests from sharing the params field.
            StartReceiptDownloadAction startReceiptDownloadAction = new StartReceiptDownloadAction(continuation);
            startReceiptDownloadAction.params = jsArguments;
            return startReceiptDownloadAction.invokeSuspend(Unit.INSTANCE);
        }

        @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            JsArguments jsArguments = this.params;
            // From API 29 saveImage inserts through MediaStore, which needs no storage permission
            // to add new images, so the save starts at once.
            if (Build.VERSION.SDK_INT >= 29) {
                ReceiptDownloadComponent receiptDownloadComponent = ReceiptDownloadComponent.this;
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReceiptImageSaveAction(jsArguments, receiptDownloadComponent, null));
            } else {
                // Before Android 10 writing to public storage needs the storage permission first
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReceiptPermissionRequestAction(jsArguments, ReceiptDownloadComponent.this, null));
            }
            // Returns as soon as the coroutine is launched; the caller does not wait for the
            // permission prompt or the file write.
            return Unit.INSTANCE;
        }

        // Runs on the main dispatcher and sets up a single storage permission request whose result
        // listener continues with the save.
        @DebugMetadata(c = "com.belrelor.shopping.hybrid_components.ReceiptDownloadComponent$startReceiptDown$1$1", f = "ReceiptDownloadComponent.kt", l = {}, m = "invokeSuspend")
        public final class ReceiptPermissionRequestAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public final ReceiptDownloadComponent component;
            public final JsArguments params;

            // Receives the list of permissions the user denied. An empty list means all were
            // granted; when the list is not empty, no save starts and nothing is shown to the
            // user.
            public final class ReceiptPermissionListener implements PermissionResultListener {
                public final ReceiptDownloadComponent component;
                public final JsArguments params;

                public ReceiptPermissionListener(ReceiptDownloadComponent receiptDownloadComponent, JsArguments jsArguments) {
                    this.component = receiptDownloadComponent;
                    this.params = jsArguments;
                }

                @Override // kr.co.belrelor.core.permission.PermissionResultListener
                public final void onResult(List<String> list) {
                    Intrinsics.checkNotNullParameter(list, "deniedList");
                    AppLogger.logWithTag("Permission", "deniedList : " + list);
                    // For example, a grant gives [] and launches the save on IO, while a denial
                    // gives a one-entry list and the method simply returns.
                    if (list.isEmpty()) {
                        ReceiptDownloadComponent receiptDownloadComponent = this.component;
                        JsArguments jsArguments = this.params;
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReceiptImageSaveAction(jsArguments, receiptDownloadComponent, null));
                    }
                }
            }

            public ReceiptPermissionRequestAction(JsArguments jsArguments, ReceiptDownloadComponent receiptDownloadComponent, Continuation continuation) {
                super(2, continuation);
                this.component = receiptDownloadComponent;
                this.params = jsArguments;
            }

            @Override // kotlin.jvm.functions.Function2
            public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
                // create builds a copy holding the same params and component, and that copy is the
                // one that runs.
                return ((ReceiptPermissionRequestAction) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            }

            @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
            public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                return (Continuation) new ReceiptPermissionRequestAction(this.params, this.component, continuation);
            }

            @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
            public final Object invokeSuspend(Object obj) {
                ResultKt.throwOnFailure(obj);
                ReceiptDownloadComponent receiptDownloadComponent = this.component;
                SCWebViewActivity sCWebViewActivity = receiptDownloadComponent.activity;
                Intrinsics.checkNotNullParameter(sCWebViewActivity, "context");
                Lifecycle lifecycle = sCWebViewActivity.getLifecycle();
                Intrinsics.checkNotNullExpressionValue(lifecycle, "<get-lifecycle>(...)");
                // The helper is bound to the activity and its lifecycle; the rationale flag and
                // result listener below are filled in before the request task is launched.
                ScPermission scPermission = new ScPermission(sCWebViewActivity, lifecycle);
                scPermission.showRationale = false;
                List list = CollectionsKt.listOf(new StoragePermission());
                JsArguments jsArguments = this.params;
                scPermission.resultListener = new ReceiptPermissionListener(receiptDownloadComponent, jsArguments);
                // The helper's handler is subscribed to PermissionEvent messages on the shared
                // EventBus, and the observer is kept in the helper's disposable bag. All of this
                // is done before the request task is launched below, so the events it produces
                // have a handler to reach.
                DisposableBag disposableBag = (DisposableBag) scPermission.disposables.getValue();
                EventObservable eventObservable = EventBus.INSTANCE.listen(PermissionEvent.class);
                PermissionEventHandler permissionEventHandler = new PermissionEventHandler(scPermission);
                ConsumerAdapter consumerAdapter = new ConsumerAdapter(permissionEventHandler);
                EventObserver eventObserver = new EventObserver<>(consumerAdapter);
                eventObservable.subscribe(eventObserver);
                disposableBag.add(eventObserver);
                // The request runs in the helper's own coroutine context with only the storage
                // permission, and its outcome arrives through resultListener.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(scPermission.getCoroutineContext()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PermissionRequestTask(scPermission, list, null));
                return Unit.INSTANCE;
            }
        }
    }

    public ReceiptDownloadComponent(SCWebViewActivity sCWebViewActivity) {
        Intrinsics.checkNotNullParameter(sCWebViewActivity, "mAct");
        this.activity = sCWebViewActivity;
        this.startAction = new StartReceiptDownloadAction(null);
    }

    /**
     * Writes base64 image data as a PNG named fileName into DCIM and returns true only when the
     * bytes were written; each handled failure is logged and gives false. Decoding uses flag 0
     * (DEFAULT), and because the older branch catches only IOException, a malformed string there
     * throws IllegalArgumentException back to the caller.
     */
    public static final boolean saveImage(ReceiptDownloadComponent receiptDownloadComponent, String fileName, String imageBase64) {
        int sdkInt = Build.VERSION.SDK_INT;
        Context context = receiptDownloadComponent.activity;
        // saved starts true and is cleared by each failure branch; result takes its value only at
        // the end, apart from the early return after a refused insert.
        boolean saved = true;
        boolean result = false;
        if (sdkInt >= 29) {
            ContentValues contentValues = new ContentValues();
            // These are the MediaStore display name, MIME type and relative path columns; the name
            // is used as given, without the ".png" suffix that the older branch appends.
            contentValues.put("_display_name", fileName);
            contentValues.put("mime_type", "image/png");
            contentValues.put("relative_path", Environment.DIRECTORY_DCIM);
            ContentResolver contentResolver = context.getContentResolver();
            Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
            Uri insert = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // The provider can refuse the insert and return null; the method then returns false
            // without decoding anything.
            if (insert == null) {
                return result;
            }
            try {
                byte[] decode = Base64.decode(imageBase64, 0);
                OutputStream openOutputStream = contentResolver.openOutputStream(insert);
                // A null stream becomes an exception here, which the catch below turns into false.
                Intrinsics.checkNotNull(openOutputStream);
                try {
                    openOutputStream.write(decode);
                } finally {
                    openOutputStream.close();
                }
            } catch (Exception e) {
                Log.e("[SS-CARD]", Log.getStackTraceString(e));
                saved = false;
            }
        } else {
            // The public DCIM folder may be null, in which case nothing is written and false is
            // returned.
            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (externalStoragePublicDirectory != null) {
                File file = new File(externalStoragePublicDirectory, fileName.concat(".png"));
                try {
                    // The separator is appended so that a sibling folder whose path merely begins
                    // with DCIM's path does not pass the prefix test.
                    String basePath = externalStoragePublicDirectory.getCanonicalPath() + File.separator;
                    // Rejects names that resolve outside DCIM: for example, fileName "../x"
                    // canonicalises to x.png in DCIM's parent, which lacks the prefix, so the
                    // thrown IOException is caught and false is returned.
                    if (!file.getCanonicalPath().startsWith(basePath)) {
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    // The results of mkdirs and createNewFile are not checked; if the file still
                    // cannot be opened, FileOutputStream throws an IOException that is caught
                    // below.
                    if (!externalStoragePublicDirectory.exists()) {
                        externalStoragePublicDirectory.mkdirs();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    byte[] decode = Base64.decode(imageBase64, 0);
                    OutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        fileOutputStream.write(decode);
                    } finally {
                        fileOutputStream.close();
                    }
                    // The scan is requested after the stream is closed, so the whole image is on
                    // disk when MediaScanListener gets its callback.
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScanListener());
                } catch (IOException e2) {
                    Log.e("[SS-CARD]", Log.getStackTraceString(e2));
                    saved = false;
                }
            } else {
                saved = false;
            }
        }
        result = saved;
        return result;
    }
}
