package com.belrelor.shopping;

import android.app.Activity;
import android.view.View;

import com.melvivio.nfilter.KeypadController;
import com.melvivio.nfilter.NFilter;

/**
 * The certificate screen's secure keypad: the nFilter facade NFilter (view mode, in the screen's nf_char_view /
 * nf_serial_num_view) under the name the screen uses, with the one member NFilter lacks. Results go to the listener
 * set with setOnClickListener. The screen sets no server key, so the keypad loads its key XML from the key server's
 * address in the settings (nfilter_key_url).
 * dispatch, by code % 3041: 127 password input (up to 56 characters), 132 resident-number input (13 digits),
 * 126 release the keypad (screen closing).
 */
public class NFilterViewHelper extends NFilter {

    public NFilterViewHelper(Activity activity) {
        super(activity);
        setMaxLength(56);
        setXmlURL(activity.getString(R.string.nfilter_key_url));
    }

    public Object dispatch(int code, Object... args) {
        switch (code % (0x91e813d0 ^ codec.KeyProvider.value())) {
            case 127:
                setMaxLength(56);
                break;
            case 132:
                setMaxLength(13);
                break;
            case 126:
                nFilterClose(View.GONE);
                KeypadController.release();
                break;
            default:
                break;
        }
        return null;
    }
}
