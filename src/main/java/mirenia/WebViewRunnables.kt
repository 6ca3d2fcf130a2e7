package mirenia

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import app.dvkyun.flexhybridand.FlexWebView
import com.belrelor.shopping.SCWebViewActivity
import kotlin.jvm.internal.Ref

/**
 * Main-thread steps of the web-view actions (imported as androidx.fragment.app.g_2, an R8-merged lambda class;
 * missing from the first commit): kind 5 opens [arg] (a URL) in a new web view stacked over the web shell's
 * ([target]), kind 6 opens the URL held in [target] (Ref.ObjectRef) outside the app for OutLinkComponent ([arg]).
 */
class WebViewRunnable(private val target: Any, private val kind: Int, private val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            5 -> {
                val activity = target as SCWebViewActivity
                val webView = FlexWebView(activity)
                activity.registerJsHandlers(webView)
                (activity.binding.webViewSplitView as FrameLayout).addView(webView,
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                webView.loadUrl(arg.toString())
            }
            6 -> {
                val url = (target as Ref.ObjectRef<*>).element.toString()
                (arg as OutLinkComponent).activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(if (url.startsWith("www")) "http://$url" else url)))
            }
        }
    }
}

/**
 * Closes a stacked web view and, when [url] is not empty, loads it in the web view below (imported as
 * androidx.fragment.app.e_2(3, ...); missing from the first commit). The shell's main web view (the stack's
 * first) is never closed: its page's close only moves.
 */
class WebViewCloseRunnable(private val kind: Int, private val activity: SCWebViewActivity,
                           private val webView: FlexWebView, private val url: String) : Runnable {
    override fun run() {
        val container = activity.binding.webViewSplitView as FrameLayout
        if (container.indexOfChild(webView) > 0) {
            container.removeView(webView)
        }
        if (url.isNotEmpty()) {
            activity.getWebView()?.loadUrl(url)
        }
    }
}
