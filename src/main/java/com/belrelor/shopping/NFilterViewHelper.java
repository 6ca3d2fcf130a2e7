package com.belrelor.shopping;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.keypad2.NFilterFacade;

import com.melvivio.nfilter.KeypadConfig;
import com.melvivio.nfilter.KeypadController;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;

/**
 * The certificate screen's secure keypad (nFilter, view mode, at the bottom of the screen), on the app's copy of the
 * nFilter facade (NFilterFacade). Each keypad opens through the SDK's KeypadController. Results go to the listener set with setOnClickListener.
 * dispatch, by code % 3041: 127 password input (up to 56 characters), 132 resident-number input (13 digits),
 * 126 release the keypad (screen closing).
 */
public class NFilterViewHelper extends NFilterFacade {
    private String fieldName = "";
    private boolean parentViewClickable;
    private boolean viewTopLayoutable = true;
    private boolean bottomDoneButtonVisible;

    public NFilterViewHelper(Activity activity) {
        a = activity;
        w = 56;
        FrameLayout keypad = new FrameLayout(activity);
        keypad.setVisibility(View.GONE);
        activity.addContentView(keypad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        u = keypad;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setParentViewClickable(boolean clickable) {
        parentViewClickable = clickable;
    }

    public void setViewTopLayoutable(boolean layoutable) {
        viewTopLayoutable = layoutable;
    }

    public void setBottomDoneButtonVisible(boolean visible) {
        bottomDoneButtonVisible = visible;
    }

    public void setOnClickListener(NFilterOnClickListener listener) {
        f = listener;
    }

    /** Opens the keypad of the given kind (NFilter.KEYPADCHAR, KEYPADSERIALNUM) for the current field. */
    public void onViewNFilter(long keypadType) {
        KeypadConfig config = new KeypadConfig();
        config.m = fieldName.getBytes();
        config.k = w;
        config.L = keypadType;
        config.o = u;
        config.s = f;
        config.t = bottomDoneButtonVisible;
        config.c = viewTopLayoutable;
        config.D = parentViewClickable;
        u.setVisibility(View.VISIBLE);
        g = new KeypadController(a, config);
    }

    public int isNFilterViewVisibility() {
        return u.getVisibility();
    }

    public void nFilterClose(int visibility) {
        u.setVisibility(visibility);
        g = null;
    }

    public Object dispatch(int code, Object... args) {
        switch (code % (0x91e813d0 ^ codec.KeyProvider.value())) {
            case 127:
                w = 56;
                break;
            case 132:
                w = 13;
                break;
            case 126:
                a();
                KeypadController.release();
                break;
            default:
                break;
        }
        return null;
    }
}
