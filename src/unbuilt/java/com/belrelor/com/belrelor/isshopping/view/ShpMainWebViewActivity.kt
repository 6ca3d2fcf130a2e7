/*
 * Shows one WebView that fills the screen and loads an address built at runtime. onCreate enables
 * JavaScript and DOM storage, turns off caching, zoom and extra windows, blocks mixed content, and
 * sets a plain WebViewClient so pages load inside the view. onBackPressed walks back through the
 * page history and hands control to the default back behavior only when no earlier page is left.
 */
package com.belrelor.com.belrelor.isshopping.view

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import base.BaseActivity
import com.belrelor.shopping.R
import util.CharCipher
import util.EncodedStringReader
import util.KeyOffset
import util.KeyStep

class ShpMainWebViewActivity : BaseActivity() {
    /**
     * Assigned in onCreate; onBackPressed checks isInitialized before touching it.
     */
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shp_main_web_view)


        webView = findViewById<WebView>(R.id.shp_main_webview)
        val webSettings: WebSettings = webView.getSettings()

        webSettings.setSupportMultipleWindows(false)
        webSettings.setSupportZoom(false)
        webSettings.setJavaScriptEnabled(true)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setUseWideViewPort(true)
        webSettings.setBuiltInZoomControls(false)
        webSettings.setDisplayZoomControls(false)
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        // LOAD_NO_CACHE makes every load go to the network instead of reading cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSettings.setDomStorageEnabled(true)
        webSettings.setDatabaseEnabled(true)

        // 혼합 컨텐츠 차단
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)

        // With a client set, tapped links open in this WebView instead of being passed to another
        // app.
        webView.webViewClient = WebViewClient()
        // address decoded at runtime
        val url = run {
            val key = (KeyStep.value() xor -2280).toShort()
            val codes = IntArray("".length)
            val reader = EncodedStringReader("")
            var i = 0
            while (reader.hasNext()) {
                val c = reader.next()
                val cipher = CharCipher.of(c)
                // The subtracted amount is 3*key + index; at index 2, for example, the code drops
                // by 3*key + 2.
                val doubled = key + key
                codes[i] = cipher.fromCode(cipher.toCode(c) - (doubled + key + i))
                i++
            }
            String(codes, 0, i)
        }
        webView.loadUrl(url)
    }


    override fun onBackPressed() {
        val propertyName = run {
            // The resulting name is used only in the exception message below.
            val key = (KeyOffset.value() xor 0x675b).toShort()
            val shift = (KeyOffset.value() xor 14677).toShort()
            val codes = IntArray("".length)
            val reader = EncodedStringReader("")
            var i = 0
            while (reader.hasNext()) {
                val c = reader.next()
                val cipher = CharCipher.of(c)
                codes[i] = cipher.fromCode(key + i + cipher.toCode(c) + shift)
                i++
            }
            String(codes, 0, i)
        }
        // the web view is set in onCreate; going back walks its history first
        if (!::webView.isInitialized) throw UninitializedPropertyAccessException("lateinit property $propertyName has not been initialized")
        // On the first page canGoBack is false, so the back press falls through to the default
        // behavior.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }


}
