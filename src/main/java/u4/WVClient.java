package u4;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import app.launcher.WVClientHandler;
import app.launcher.WindowDragHandler;
import app.launcher.util.Logger;

/**
 * The visual-ARS overlay (missing from the first commit; written from ClientManagerHandler and the helpers that reach
 * its web view): when the socket server sends a page, the page (WVWebViewContainer) is shown over the call screen with
 * the window flags the handler sets, beside its restore bubble (FloatingView, hidden until the page is minimised).
 */
public class WVClient {
    public static Context context;
    public static WVPayloadData payload;
    public static WVWebChromeClient chromeClient;
    public static Runnable listener;
    public static int focusableFlags;
    public static int notFocusableFlags;
    public static boolean urlMatched;
    public static final WVClientHandler socketEventHandler = new WVClientHandler(Looper.getMainLooper());
    public static WindowManager windowManager;
    public static WVWebViewContainer container;
    public static FloatingView floatingView;
    /** The restore bubble while it is dragged (WindowDragHandler): the view, 3 when minimised, its window position. */
    public static View miniView;
    public static int viewState;
    public static ValueAnimator animator;
    public static WindowManager.LayoutParams bodyLayoutParams;
    public static Rect screenRect;

    public WVSocketInterface socketInterface;

    public static WebView getWebView() {
        return container == null ? null : container.getWebview();
    }

    /** Shows the server's page: the overlay is added on the first one, and each loads its URL. */
    public static void show(MessageHolder holder) {
        if (context == null) {
            return;
        }
        if (container == null) {
            windowManager = context.getSystemService(WindowManager.class);
            container = new WVWebViewContainer(context, chromeClient, payload, socketEventHandler);
            container.setWebViewHeight(holder.message.getHeight(), false);
            floatingView = new FloatingView(context, socketEventHandler);
            floatingView.setVisibility(View.GONE);
            floatingView.setRestoreHandler(new WindowDragHandler());
            miniView = floatingView;
            bodyLayoutParams = params(notFocusableFlags, ViewGroup.LayoutParams.WRAP_CONTENT);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenRect = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
            animator = ValueAnimator.ofFloat(0F, 1F);
            try {
                windowManager.addView(container, params(focusableFlags, ViewGroup.LayoutParams.MATCH_PARENT));
                windowManager.addView(floatingView, bodyLayoutParams);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        container.setWVBackupServiceData(holder);
        container.loadBackupUrl(holder);
    }

    /** Minimises the page to the restore bubble, or restores it. */
    public static void minimize(boolean minimized) {
        if (container == null) {
            return;
        }
        viewState = minimized ? 3 : 1;
        container.setVisibility(minimized ? View.GONE : View.VISIBLE);
        floatingView.setVisibility(minimized ? View.VISIBLE : View.GONE);
    }

    private static WindowManager.LayoutParams params(int flags, int width) {
        return new WindowManager.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, flags, PixelFormat.TRANSLUCENT);
    }

    /** Ends the session and removes the overlay. */
    public void close() {
        if (socketInterface != null) {
            socketInterface.close();
        }
        if (container != null) {
            try {
                context.unregisterReceiver(container.receiver);
                windowManager.removeView(container);
                windowManager.removeView(floatingView);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        container = null;
        floatingView = null;
        miniView = null;
    }
}
