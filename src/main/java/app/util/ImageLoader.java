/*
 * Resolves a per-type image URL, stored as JSON in preferences, to a file in the app's private
 * .image folder and hands the decoded image to a caller. The constructor builds the type-to-URL
 * map once. load then reads the matching cached file in a coroutine on the IO dispatcher and
 * passes the result, or null, to the callback on the main dispatcher. clearCache empties that
 * folder and blanks the image-cache preference; no method here downloads or writes image files.
 */
package app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.prefs.AppPrefs;

import kotlin.Unit;

import java.io.File;
import java.util.HashMap;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import logging.AppLogger;

import org.json.JSONObject;


public final class ImageLoader {

    public final AppPrefs store;
    /**
     * Holds one entry for every LoadingImageType constant after construction; the value is null
     * when the stored JSON had no string under that constant's name.
     */
    public final HashMap<LoadingImageType, String> urls;
    public final String saveFolderPath;
    public final Resources resources;

    public ImageLoader(Activity provider, AppPrefs store) {
        this.store = store;
        this.urls = new HashMap<>();
        // Ends with a slash so toLocalPath can append a bare file name; a files dir of
        // /data/x/files gives /data/x/files/.image/.
        this.saveFolderPath = provider.getFilesDir() + "/.image/";
        // URL json 역직렬화
        Resources resources = provider.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        this.resources = resources;
        JSONObject json;
        try {
            // Unparsable or missing JSON falls back to an empty object, so every type then maps to
            // null instead of the constructor failing.
            json = new JSONObject(store.getImageUrlJson());
        } catch (Throwable th) {
            json = new JSONObject();
        }
        for (LoadingImageType imageType : LoadingImageType.values()) {
            String str = null;
            try {
                // getString throws when the key is absent, and the catch leaves str null, so one
                // missing entry never stops the loop over the remaining constants.
                str = json.getString(imageType.name());
            } catch (Throwable th) {
            }
            urls.put(imageType, str);
        }
    }

    public final void clearCache() {
        String str = this.saveFolderPath;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saveFolderPath");
            throw null;
        }
        // Only the direct entries of the folder are deleted; listFiles returns null when the path
        // is not a readable directory, and that case is skipped.
        File file = new File(str);
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    file2.delete();
                }
            }
        }
        // Runs whether or not the folder existed, so the preference is reset on every call.
        AppPrefs.putString(this.store.getContext(), "pref_image_cache", "");
    }

    public final String toLocalPath(String str) {
        String substring = str.substring(str.lastIndexOf('/') + 1);
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        // A URL ending in a slash leaves an empty name, which is reported as null so the caller
        // skips the file lookup.
        if (substring.length() <= 0) {
            return null;
        }
        String str2 = this.saveFolderPath;
        if (str2 != null) {
            return str2.concat(substring);
        }
        Intrinsics.throwUninitializedPropertyAccessException("saveFolderPath");
        throw null;
    }

    public final void load(LoadingImageType pattern, Function1<? super Drawable, Unit> callback) {
        // Returns at once. The work runs in a fresh scope on the IO dispatcher, and the callback
        // runs later on the main dispatcher, receiving null when no image could be loaded.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadCoroutine(this, pattern, callback, null));
    }

    /**
     * html url의 경로로 image를 로드
     */
    public static final class LoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        public final ImageLoader imageLoader;
        public final LoadingImageType pattern;
        public final Function1<Drawable, Unit> callback;

        public LoadCoroutine(ImageLoader imageLoader, LoadingImageType imageType, Function1<? super Drawable, Unit> oneArgFunction, Continuation<? super LoadCoroutine> continuation) {
            super(2, (Continuation) continuation);
            this.imageLoader = imageLoader;
            this.pattern = imageType;
            this.callback = (Function1<Drawable, Unit>) oneArgFunction;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            // The coroutine builder enters here. create binds a fresh copy of this lambda to the
            // given continuation, and invokeSuspend runs its body with a Unit result.
            return ((LoadCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation) new LoadCoroutine(this.imageLoader, this.pattern, this.callback, (Continuation) continuation);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows if the coroutine was resumed with a failure result. The body has no
            // suspension points, so it runs start to finish in one call.
            kotlin.ResultKt.throwOnFailure(obj);

            // Carries the drawable to the main-thread coroutine; element stays null unless a
            // cached file decoded without throwing.
            Ref.ObjectRef<Drawable> objectRef = new Ref.ObjectRef<>();
            Drawable drawable = null;
            // Only a file already saved under the URL's local path is read; for a type whose URL
            // is null, the callback gets null.
            String str = this.imageLoader.urls.get(this.pattern);
            if (str != null) {
                ImageLoader imgLoader = this.imageLoader;
                String strLocalPath = imgLoader.toLocalPath(str);

                if (strLocalPath != null) {
                    File file = new File(strLocalPath);
                    AppLogger.log("load file url : " + str + " , path : " + strLocalPath);
                    // A missing file, or a directory with that name, skips decoding and leads to a
                    // null callback.
                    if (file.exists() && file.isFile()) {
                        AppLogger.log("load file absolutePath path :" + file.getAbsolutePath());
                        try {
                            Resources resources = imgLoader.resources;
                            if (resources == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("resources");
                                throw null;
                            }
                            // The file is decoded on this IO thread. Any error from decoding or
                            // from building the drawable is caught below and turns into a null
                            // result.
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, BitmapFactory.decodeFile(strLocalPath));
                            Resources resources2 = imgLoader.resources;
                            if (resources2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("resources");
                                throw null;
                            }
                            // Scales the drawable's intrinsic size to the device density, so its
                            // reported dimensions match the screen rather than the bitmap's own
                            // density.
                            bitmapDrawable.setTargetDensity(resources2.getDisplayMetrics());
                            drawable = bitmapDrawable;

                            AppLogger.log("load file drawable : " + drawable);

                        } catch (Throwable th) {
                            // The error is logged and swallowed so the callback still runs,
                            // receiving null.
                            Log.e("[APP-LOG]", Log.getStackTraceString(th));
                            drawable = null;
                        }
                    }
                }
                if (drawable != null) {
                    objectRef.element = drawable;
                }
            }
            // Switches to the main dispatcher so the callback can touch views; the IO coroutine
            // ends right after launching this.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DisplayCoroutine(callback, objectRef, null));

            return Unit.INSTANCE;
        }
    }

    /**
     * image 표출을 담당하는 manager
     */
    public static final class DisplayCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        public final Function1<Drawable, Unit> callback;
        public final Ref.ObjectRef<Drawable> drawableRef;

        public DisplayCoroutine(Function1<? super Drawable, Unit> oneArgFunction, Ref.ObjectRef<Drawable> objectRef, Continuation<? super DisplayCoroutine> continuation) {
            super(2, (Continuation) continuation);
            this.callback = (Function1<Drawable, Unit>) oneArgFunction;
            this.drawableRef = objectRef;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((DisplayCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation) new DisplayCoroutine(this.callback, this.drawableRef, (Continuation) continuation);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(obj);

            // Passes the drawable or null; this is the only place the caller's callback is
            // invoked.
            this.callback.invoke(this.drawableRef.element);
            return Unit.INSTANCE;
        }
    }
}
