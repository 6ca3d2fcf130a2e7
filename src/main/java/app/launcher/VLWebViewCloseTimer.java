package app.launcher;

import android.os.CountDownTimer;

import com.pririra.service.callquest.visualLink.VLWebView;

public class VLWebViewCloseTimer extends CountDownTimer {
    public final VLWebView view;

    public VLWebViewCloseTimer(VLWebView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        VLWebView webView = this.view;
        if(!webView.isFinishing()) {
            webView.finish();
        }
    }
}
