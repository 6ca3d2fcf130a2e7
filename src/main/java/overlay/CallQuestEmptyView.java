package overlay;

import android.app.Notification;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import app.launcher.ForegroundVisibilityListener;
import app.launcher.util.Logger;

/**
 * An invisible 1x1 overlay window that keeps the info-push service visible to the system (missing from the first
 * commit; written from IPPService): on API 35 the service starts in the foreground once it is shown.
 */
public class CallQuestEmptyView {
    public ForegroundVisibilityListener callback;
    public Notification.Builder builder;

    private final Context context;
    private View view;

    public CallQuestEmptyView(Context context) {
        this.context = context;
    }

    public void show() {
        view = new View(context);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            context.getSystemService(WindowManager.class).addView(view, params);
        } catch (Exception e) {
            Logger.exception(e);
            view = null;
        }
        if (callback != null && builder != null) {
            callback.onShown(builder);
        }
    }

    public void remove() {
        if (view != null) {
            context.getSystemService(WindowManager.class).removeView(view);
            view = null;
        }
    }
}
