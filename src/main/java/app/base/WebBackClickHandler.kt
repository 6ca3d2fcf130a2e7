package app.base

import android.view.View
import app.dvkyun.flexhybridand.FlexWebView
import com.belrelor.shopping.SCWebViewActivity

/**
 * The web shell's title-bar back button (imported as k8.ClickHandler(2, activity) in SCWebViewActivity; missing from
 * the first commit): goes back in the main web view, as the isshopping copy does.
 */
class WebBackClickHandler(kind: Int, private val activity: SCWebViewActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.navigateBackOrClose(activity.binding.webView as FlexWebView, false)
    }
}
