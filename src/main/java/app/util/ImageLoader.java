package app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import ch.AppLogger;
import ch.PrefStore;

import gb.AppPrefs;

import gd.o_2;

import java.io.File;
import java.util.HashMap;

import kg.n_2;

import mg.b0_2;
import mg.c0_2;
import mg.p0_2;

import org.json.JSONObject;

import rg.q_2;

import td.l_2;
import td.p_2;

import ud.a0_2;
import ud.k_2;

public final class ImageLoader {

    public final AppPrefs store;
    public final HashMap<HtmlPatterns, String> urls;
    public final String saveFolderPath;
    public final Resources resources;

    public ImageLoader(Activity provider, AppPrefs store) {
        this.store = store;
        this.urls = new HashMap<>();
        this.saveFolderPath = provider.getFilesDir() + "/.image/";
        // URL json 역직렬화
        Resources resources = provider.getResources();
        k_2.d(resources, "getResources(...)");
        this.resources = resources;
        JSONObject json;
        try {
            json = new JSONObject(store.getImageUrlJson());
        } catch (Throwable th) {
            json = new JSONObject();
        }
        for (HtmlPatterns htmlPatterns : HtmlPatterns.values()) {
            String str = null;
            try {
                str = json.getString(htmlPatterns.name());
            } catch (Throwable th) {
            }
            urls.put(htmlPatterns, str);
        }
    }

    public final void clearCache() {
        String str = this.saveFolderPath;
        if (str == null) {
            k_2.i("saveFolderPath");
            throw null;
        }
        File file = new File(str);
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    file2.delete();
                }
            }
        }
        PrefStore.putString(this.store.getContext(), "pref_image_cache", "");
    }

    public final String toLocalPath(String str) {
        String substring = str.substring(n_2.r1(str, '/', 0, 6) + 1);
        k_2.d(substring, "substring(...)");
        if (substring.length() <= 0) {
            return null;
        }
        String str2 = this.saveFolderPath;
        if (str2 != null) {
            return str2.concat(substring);
        }
        k_2.i("saveFolderPath");
        throw null;
    }

    public final void load(HtmlPatterns pattern, l_2<? super Drawable, o_2> callback) {
        ab.b_2.o0(c0_2.a(p0_2.b), null, new LoadCoroutine(this, pattern, callback, null), 3);
    }

    /**
     * html url의 경로로 image를 로드
     */
    public static final class LoadCoroutine extends md.i_2 implements p_2 {
        public final ImageLoader imageLoader;
        public final HtmlPatterns pattern;
        public final l_2<Drawable, o_2> callback;

        public LoadCoroutine(ImageLoader imageLoader, HtmlPatterns htmlPatterns, l_2<? super Drawable, o_2> oneArgFunction, kd.d_2<? super LoadCoroutine> continuation) {
            super(2, (kd.d_2) continuation);
            this.imageLoader = imageLoader;
            this.pattern = htmlPatterns;
            this.callback = (l_2<Drawable, o_2>) oneArgFunction;
        }

        @Override
        public final Object g(Object obj, Object obj2) {
            return ((LoadCoroutine) (Object) h((b0_2) obj, (kd.d_2) obj2)).q(o_2.a);
        }

        @Override
        public final kd.d_2<o_2> h(Object obj, kd.d_2<?> continuation) {
            return (kd.d_2<o_2>) (kd.d_2) new LoadCoroutine(this.imageLoader, this.pattern, this.callback, (kd.d_2) continuation);
        }

        @Override
        public final Object q(Object obj) {
            ld.a_2 coroutineSingletons = ld.a_2.COROUTINE_SUSPENDED;
            gd.j_2.b(obj);

            a0_2 objectRef = new a0_2<>();
            Drawable drawable = null;
            String str = this.imageLoader.urls.get(this.pattern);
            if (str != null) {
                ImageLoader imgLoader = this.imageLoader;
                String strLocalPath = imgLoader.toLocalPath(str);

                if (strLocalPath != null) {
                    File file = new File(strLocalPath);
                    AppLogger.log("load file url : " + str + " , path : " + strLocalPath);
                    if (file.exists() && file.isFile()) {
                        AppLogger.log("load file absolutePath path :" + file.getAbsolutePath());
                        try {
                            Resources resources = imgLoader.resources;
                            if (resources == null) {
                                k_2.i("resources");
                                throw null;
                            }
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, BitmapFactory.decodeFile(strLocalPath));
                            Resources resources2 = imgLoader.resources;
                            if (resources2 == null) {
                                k_2.i("resources");
                                throw null;
                            }
                            bitmapDrawable.setTargetDensity(resources2.getDisplayMetrics());
                            drawable = bitmapDrawable;

                            AppLogger.log("load file drawable : " + drawable);

                        } catch (Throwable th) {
                            Log.e("[APP-LOG]", Log.getStackTraceString(th));
                            drawable = null;
                        }
                    }
                }
                if (drawable != null) {
                    objectRef.a = drawable;
                }
            }
            // static read kept for its class initialization
            tg.c_2 defaultDispatcher = p0_2.a;
            ab.b_2.o0(c0_2.a(q_2.a), null, new DisplayCoroutine(callback, objectRef, null), 3);

            return o_2.a;
        }
    }

    /**
     * image 표출을 담당하는 manager
     */
    public static final class DisplayCoroutine extends md.i_2 implements p_2 {
        public final l_2<Drawable, o_2> callback;
        public final a0_2<Drawable> drawableRef;

        public DisplayCoroutine(l_2<? super Drawable, o_2> oneArgFunction, a0_2<Drawable> objectRef, kd.d_2<? super DisplayCoroutine> continuation) {
            super(2, (kd.d_2) continuation);
            this.callback = (l_2<Drawable, o_2>) oneArgFunction;
            this.drawableRef = objectRef;
        }

        @Override
        public final Object g(Object obj, Object obj2) {
            return ((DisplayCoroutine) (Object) h((b0_2) obj, (kd.d_2) obj2)).q(o_2.a);
        }

        @Override
        public final kd.d_2<o_2> h(Object obj, kd.d_2<?> continuation) {
            return (kd.d_2<o_2>) (kd.d_2) new DisplayCoroutine(this.callback, this.drawableRef, (kd.d_2) continuation);
        }

        @Override
        public final Object q(Object obj) {
            ld.a_2 coroutineSingletons = ld.a_2.COROUTINE_SUSPENDED;
            gd.j_2.b(obj);

            this.callback.invoke(this.drawableRef.a);
            return o_2.a;
        }
    }
}
