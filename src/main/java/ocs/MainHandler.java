package ocs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pririra.service.tappay.view.TapPayActivity;
import com.pririra.service.tappay.view.TapPayStandAloneActivity;

/** A tap-pay screen's main-thread handler (missing from the first commit): loads the screen's page when asked. */
public class MainHandler extends Handler {
    public final Activity activity;

    public MainHandler(Activity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity instanceof TapPayStandAloneActivity) {
            TapPayStandAloneActivity screen = (TapPayStandAloneActivity) activity;
            screen.webView.loadUrl(screen.startUrl);
        } else if (activity instanceof TapPayActivity && ((TapPayActivity) activity).launchIntent != null) {
            TapPayActivity screen = (TapPayActivity) activity;
            screen.onNewIntent(screen.launchIntent);
        }
    }
}
