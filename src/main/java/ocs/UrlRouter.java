package ocs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.launcher.util.StringUtils;

/**
 * Opens a tap-pay page's link in the app it belongs to (missing from the first commit; written from its callers):
 * a link under the host app's scheme or a daemon's address opens there; each answers whether it took the link.
 */
public final class UrlRouter {
    private UrlRouter() {
    }

    public static boolean openInApp(Context context, String url, String appScheme) {
        return openDaemon(context, url, StringUtils.isEmpty(appScheme) ? null : appScheme + "://");
    }

    public static boolean openDaemon(Context context, String url, String daemonUrl) {
        if (StringUtils.isEmpty(daemonUrl) || !url.startsWith(daemonUrl)) return false;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
