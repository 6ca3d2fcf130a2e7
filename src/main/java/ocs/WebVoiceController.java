package ocs;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.pririra.launcher.jsg.JSCallFun;

/**
 * The web-voice page (missing from the first commit; written from WVService and the JSCallFun bridge): a WebView
 * overlay loading the intent's URL with the bridge as "JSCallFun", and the handler the bridge posts to
 * (show/hide view 4/5, capture on/off 1004/1005, resize 1006).
 */
public class WebVoiceController implements VoiceController {
    private final Service service;
    private WebView webView;
    private WindowManager.LayoutParams params;
    private boolean attached;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (webView == null) {
                return;
            }
            GuideViewInfo info = msg.obj instanceof GuideViewMessage ? ((GuideViewMessage) msg.obj).getViewInfo() : null;
            switch (msg.what) {
                case 4:
                    webView.setVisibility(View.VISIBLE);
                    callPage("showView", info == null ? "null" : info.getViewData());
                    break;
                case 5:
                    webView.setVisibility(View.GONE);
                    break;
                case 1004:
                    params.flags &= ~WindowManager.LayoutParams.FLAG_SECURE;
                    updateLayout();
                    break;
                case 1005:
                    params.flags |= WindowManager.LayoutParams.FLAG_SECURE;
                    updateLayout();
                    break;
                case 1006:
                    if (info != null && info.getSize() != null) {
                        float density = service.getResources().getDisplayMetrics().density;
                        params.height = (int) (Integer.parseInt(info.getSize().trim()) * density);
                        updateLayout();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public WebVoiceController(Service service) {
        this.service = service;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void start(Intent intent) {
        stopPage();
        webView = new WebView(service);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JSCallFun(service), "JSCallFun");
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SECURE,
                PixelFormat.TRANSLUCENT);
        if (Settings.canDrawOverlays(service)) {
            windowManager().addView(webView, params);
            attached = true;
        }
        LauncherBridge.setController(this);
        webView.loadUrl(intent.getStringExtra(VoiceDispatcher.EXTRA_URL));
    }

    @Override
    public void stop() {
        stopPage();
        service.stopSelf();
    }

    private void stopPage() {
        if (webView != null) {
            if (attached) {
                windowManager().removeView(webView);
                attached = false;
            }
            webView.destroy();
            webView = null;
            LauncherBridge.setController(null);
        }
    }

    private WindowManager windowManager() {
        return (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
    }

    private void updateLayout() {
        if (attached) {
            windowManager().updateViewLayout(webView, params);
        }
    }

    Handler getHandler() {
        return handler;
    }

    Context getContext() {
        return service;
    }

    boolean isOpen() {
        return webView != null;
    }

    boolean isVisible() {
        return webView != null && webView.getVisibility() == View.VISIBLE;
    }

    void callPage(String function, String argument) {
        if (webView != null) {
            webView.evaluateJavascript(function + "(" + org.json.JSONObject.quote(String.valueOf(argument)) + ")", null);
        }
    }
}
