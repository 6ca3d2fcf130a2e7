package com.melvivio.nfilter;

import android.app.Activity;

/**
 * Stand-in for the nFilter secure-keypad SDK's activity-mode pad (vendor code, missing from the first commit): only its
 * name is used, as the target of NFilter.onNFilter / setOnNFilter(WebView, ...), which nothing in the app calls.
 */
public class NFilterChar extends Activity {
}
