package com.melvivio.nfilter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the nFilter secure-keypad SDK's view helper (vendor code, missing from the first commit; NFilter.nFilterClear
 * calls it): drops the keypad view's children, listeners and background before the view is removed.
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    public static void releaseView(View view) {
        view.setOnClickListener(null);
        view.setBackground(null);
        if (view instanceof ViewGroup) ((ViewGroup) view).removeAllViews();
    }
}
