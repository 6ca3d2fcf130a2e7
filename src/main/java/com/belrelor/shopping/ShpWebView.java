package com.belrelor.shopping;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** Web view of the legacy screens (SettingLicenseActivity's layout; missing from the first commit): a plain WebView with JavaScript on. */
public class ShpWebView extends WebView {

    public ShpWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
