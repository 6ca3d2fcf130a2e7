package app.base

import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.dvkyun.flexhybridand.FlexWebView
import com.belrelor.shopping.SCWebViewActivity

/**
 * Hands the file chooser's result to the page that asked (imported as r5.ResultHandler(7, activity) in
 * SCWebViewActivity; missing from the first commit).
 */
class FileChooserResultHandler(kind: Int, private val activity: SCWebViewActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val chromeClient = (activity.binding.webView as FlexWebView).webChromeClient.fullscreen
        chromeClient.filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data))
        chromeClient.filePathCallback = null
    }
}
