package com.belrelor.shopping.hybrid;

import android.app.Activity;
import android.webkit.WebChromeClient;

/** Chrome client of the legacy screens (missing from the first commit); the licence page needs no more than the default. */
public class ShpWebChromeClient extends WebChromeClient {

    public ShpWebChromeClient(Activity activity) {
    }
}
