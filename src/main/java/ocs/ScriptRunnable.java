package ocs;

import com.pririra.service.tappay.view.TapPayStandAloneActivity;

/** Runs a script in the stand-alone tap-pay page (missing from the first commit). */
public class ScriptRunnable implements Runnable {
    public final TapPayStandAloneActivity activity;
    public final String script;

    public ScriptRunnable(TapPayStandAloneActivity activity, String script) {
        this.activity = activity;
        this.script = script;
    }

    @Override
    public void run() {
        activity.webView.evaluateJavascript(script, null);
    }
}
