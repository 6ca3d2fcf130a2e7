// Stand-in for the unserved FlexHybridApp library (app.dvkyun.flexhybridand, JitPack only): the members this app calls.
package app.dvkyun.flexhybridand

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.Continuation

/**
 * A WebView whose page calls `$flex.name(args...)` (a Promise) reach the action registered under `name`
 * with [g] (action answers through its [JsCallback]) or [h] (the lambda's return value answers).
 * The page side is injected by [e] (the library's flexInitInPage) when a page of the base URL or of an
 * allowed URL marked `true` in [q] starts.
 */
open class FlexWebView : WebView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val actions = HashMap<String, suspend CoroutineScope.(JsCallback, JsArguments) -> Unit>()
    private var baseUrl: String? = null
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The URL allowlist: pattern -> whether pages there may use the bridge (library: allowUrlMap). */
    @JvmField
    val q: HashMap<String, Boolean> = HashMap()

    fun `getAllowUrlMap$app_release`(): HashMap<String, Boolean> = q

    val activity: Activity?
        get() {
            var c: Context? = context
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }

    init {
        @SuppressLint("SetJavaScriptEnabled")
        settings.javaScriptEnabled = true
        super.setWebChromeClient(FlexWebChromeClient(activity ?: throw IllegalStateException("FlexWebView needs an Activity context")))
        super.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: android.graphics.Bitmap?) {
                if (allows(url)) e()
            }
        })
        addJavascriptInterface(Bridge(), BRIDGE)
    }

    /** Whether a page at [url] gets the bridge: the base URL's pages and allowed URLs marked `true` in [q]. */
    fun allows(url: String?): Boolean =
        url != null && (UrlMatcher.matches(baseUrl, url) || q.any { it.value && UrlMatcher.matches(it.key, url) })

    fun getBaseUrl(): String? = baseUrl

    fun setBaseUrl(url: String?) {
        baseUrl = url
    }

    fun setAllowFileAccessAndUrlAccessInFile(allow: Boolean) {
        settings.allowFileAccess = allow
        @Suppress("DEPRECATION")
        settings.allowFileAccessFromFileURLs = allow
        @Suppress("DEPRECATION")
        settings.allowUniversalAccessFromFileURLs = allow
    }

    override fun getWebChromeClient(): FlexWebChromeClient = super.getWebChromeClient() as FlexWebChromeClient

    /** Injects the page side of the bridge, once per page: `$flex.<name>(...)` for every registered name. */
    fun e() {
        val names = JSONArray(actions.keys.toList()).toString()
        evaluateJavascript(
            "(function(){if(window.\$flex&&window.\$flex.__ret)return;var b=window.$BRIDGE,p={},n=0,f=window.\$flex=window.\$flex||{};" +
                "f.__ret=function(i,ok,v){var c=p[i];if(!c)return;delete p[i];ok?c[0](v):c[1](new Error(v));};" +
                "$names.forEach(function(k){f[k]=function(){var a=[].slice.call(arguments);" +
                "return new Promise(function(res,rej){var i=++n;p[i]=[res,rej];b.invoke(k,i,JSON.stringify(a));});};});})();",
            null,
        )
    }

    /** Answers the page's pending promise [id]. */
    fun answer(id: Int, ok: Boolean, value: Any?) {
        val v = JSONArray().put(if (value == null || value is Unit) JSONObject.NULL else JSONObject.wrap(value))
        Handler(Looper.getMainLooper()).post { evaluateJavascript("window.\$flex.__ret($id,$ok,$v[0]);", null) }
    }

    inner class Bridge {
        @JavascriptInterface
        fun invoke(name: String, id: Int, args: String) {
            val callback = JsCallback(this@FlexWebView, id)
            val action = actions[name] ?: return callback.sendResultJs(null, "no action $name")
            val arguments = JsArguments.fromJson(JSONArray(args))
            scope.launch {
                try {
                    action(callback, arguments)
                } catch (t: Throwable) {
                    callback.sendResultJs(null, t.toString())
                }
            }
        }
    }

    companion object {
        const val BRIDGE = "flexNative"

        /** setAction: [action] answers the page through its [JsCallback]. */
        @JvmStatic
        fun g(webView: FlexWebView, name: String, action: suspend CoroutineScope.(JsCallback, JsArguments) -> Unit) {
            webView.actions[name] = action
        }

        /** setAction for an action object written as a Function4 (SuspendLambda) class. */
        @JvmStatic
        @JvmName("gFunction")
        @Suppress("UNCHECKED_CAST")
        fun g(webView: FlexWebView, name: String, action: Function4<CoroutineScope, JsCallback, JsArguments, Continuation<Unit>, Any?>) {
            g(webView, name, action as suspend CoroutineScope.(JsCallback, JsArguments) -> Unit)
        }

        /** setInterface: the value [lambda] returns answers the page. */
        @JvmStatic
        fun h(webView: FlexWebView, name: String, lambda: suspend CoroutineScope.(JsArguments) -> Any?) {
            g(webView, name) { callback, arguments -> callback.call(lambda(arguments)) }
        }

        @JvmStatic
        @JvmName("hFunction")
        @Suppress("UNCHECKED_CAST")
        fun h(webView: FlexWebView, name: String, lambda: Function3<CoroutineScope, JsArguments, Continuation<Any?>, Any?>) {
            h(webView, name, lambda as suspend CoroutineScope.(JsArguments) -> Any?)
        }
    }
}
