package com.belrelor.shopping;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.dvkyun.flexhybridand.FlexWebView;

import org.robolectric.RuntimeEnvironment;

/** The main web shell as its page sees it: calls a registered action through the bridge and reads the answer. */
public final class WebShell {
    public final SCWebViewActivity activity;
    public final FlexWebView webView;
    private int lastId;

    public WebShell(Intent intent) {
        com.belrelor.shopping.application.ShpApplication.setup(); // as SplashActivity does before it opens the shell
        activity = (SCWebViewActivity) AppRun.launch(intent);
        shadowOf(Looper.getMainLooper()).idle();
        webView = activity.getWebView();
    }

    /** The shell as Splash opens it. */
    public WebShell() {
        this(new Intent(RuntimeEnvironment.getApplication(), SCWebViewActivity.class));
    }

    /**
     * Calls {@code $flex.name(args...)} as the page does; {@code argsJson} is the JSON array of the arguments.
     * Returns the script that settles the page's promise, {@code window.$flex.__ret(id,ok,value);}, or null when the
     * action has not answered within the time.
     */
    public String call(String name, String argsJson, long millis) {
        int id = ++lastId;
        FlexWebView.Bridge bridge = (FlexWebView.Bridge) shadowOf(webView).getJavascriptInterface(FlexWebView.BRIDGE);
        bridge.invoke(name, id, argsJson);
        String expected = "window.$flex.__ret(" + id + ",";
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            if (js != null && js.startsWith(expected)) {
                return js;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }
}
