package app.keypad2;

import android.content.Context;
import android.view.View;

import com.melvivio.nfilter.KeypadController;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;

/**
 * The app's (R8-renamed, single-letter) copy of the nFilter facade com.melvivio.nfilter.NFilter, base of
 * app.keypad.NFilterKeypad (imported there as app.keypad2.a_2, missing from the first commit). Written from its
 * callers (NFilterKeypad, SCIDLoginActivity): only the fields they set or read and the close call. The facade
 * itself (NFilter) needs SDK internals the first commit lacks and stays out of the build.
 */
public abstract class NFilterFacade {
    /** SDK version (NFilter prints it with the heap sizes when it starts) */
    public static String x = "";

    public Context a;
    /** bottom margin of the keypad in px */
    public Integer t;
    /** server public key (72 characters) */
    public byte[] v;
    /** keypad view / its anchor in the activity */
    public View u;
    /** the keypad controller shown now */
    public KeypadController g;
    /** max input length */
    public int w;
    public int d;
    public int h;
    public int s;
    /** function bar (NFilter.FUNCTIONBAR_TOGGLE) */
    public long e;
    public String i;
    public boolean l, r, j, o, n, p, c, b, k, q, m;
    /** result listener (KeypadEventListener) */
    public NFilterOnClickListener f;

    /** Closes the keypad (NFilter.nFilterClose(View.GONE)). */
    public final void a() {
        View view = this.u;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
        this.g = null;
    }
}
