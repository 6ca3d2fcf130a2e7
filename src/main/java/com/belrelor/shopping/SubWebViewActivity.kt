package com.belrelor.shopping

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base.BaseActivity
import app.prefs.AppPrefs
import app.util.ImageLoader

/**
 * Sub web view screen (missing everywhere in the first commit; written from its callers): app.inject.ActivityInjector
 * sets [prefs] and [webConfig]; AppSettingMemberActivity opens it for the biometric-registration page, whose URL comes
 * in the extra [EXTRA_URL], and reads its result.
 */
class SubWebViewActivity : BaseActivity() {

    lateinit var prefs: AppPrefs
    lateinit var webConfig: ImageLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        val url = intent.getStringExtra(EXTRA_URL)
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        }
    }

    companion object {
        const val EXTRA_URL = "url"
    }
}
