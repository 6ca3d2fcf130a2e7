// Stand-in for the unserved FlexHybridApp library (app.dvkyun.flexhybridand, JitPack only): the members this app calls.
package app.dvkyun.flexhybridand

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import fullscreen.FullscreenChromeClient

/**
 * FlexWebView's chrome client. The app hands it its file-chooser launcher in [f]; fullscreen video and
 * the file chooser are done by the app's own [FullscreenChromeClient].
 */
open class FlexWebChromeClient(activity: Activity) : WebChromeClient() {
    @JvmField
    var f: ActivityResultLauncher<Intent>? = null

    val fullscreen = FullscreenChromeClient(activity)

    override fun onShowCustomView(view: View?, callback: CustomViewCallback) = fullscreen.onShowCustomView(view, callback)

    override fun onHideCustomView() = fullscreen.onHideCustomView()

    /** The page side of the bridge also reaches pages loaded after the app replaced the web view client. */
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        if (view is FlexWebView && view.allows(view.url)) view.e()
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        fullscreen.mResultLauncher = f ?: return false
        return fullscreen.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }
}
