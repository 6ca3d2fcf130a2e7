package ocs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import app.launcher.util.StringUtils;

/**
 * What the web-voice page's JS bridge (JSCallFun) reaches (missing from the first commit; written from its
 * callers): the open web-voice page ({@link WebVoiceController}) and its handler, app and browser launches.
 */
public final class LauncherBridge {
    private static WebVoiceController controller;

    private LauncherBridge() {
    }

    static void setController(WebVoiceController current) {
        controller = current;
    }

    public static Handler getHandler() {
        return controller == null ? null : controller.getHandler();
    }

    public static void checkWebViewVisible() {
        if (controller != null) {
            controller.callPage("isVisibleWVWebView", Boolean.toString(controller.isVisible()));
        }
    }

    public static void checkWebViewStatus() {
        if (controller != null) {
            controller.callPage("isSupportWVWebViewCheckStatus", Boolean.toString(controller.isOpen()));
        }
    }

    public static boolean executeApplication(String pkgName, String action, String extra) {
        if (controller == null) {
            return false;
        }
        Context context = controller.getContext();
        Intent intent = StringUtils.isEmpty(action)
                ? context.getPackageManager().getLaunchIntentForPackage(pkgName)
                : new Intent(action).setPackage(pkgName);
        if (intent == null) {
            return false;
        }
        if (!StringUtils.isEmpty(extra)) {
            intent.putExtra("extra", extra);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void finishBrowser() {
        if (controller != null) {
            controller.stop();
        }
    }

    public static void sendExecuteResult(String result) {
        if (controller != null) {
            controller.callPage("executeApplicationResult", result);
        }
    }

    public static void executeBrowser(String url, boolean isFullScreen) {
        if (controller == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            controller.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
