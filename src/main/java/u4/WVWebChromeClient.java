package u4;

import android.content.Context;
import android.webkit.WebChromeClient;

/** The visual-ARS page's chrome client (missing from the first commit; written from ClientManagerHandler). */
public class WVWebChromeClient extends WebChromeClient {
    public final Context context;

    public WVWebChromeClient(Context context) {
        this.context = context;
    }
}
