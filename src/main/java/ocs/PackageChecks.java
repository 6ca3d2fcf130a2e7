package ocs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.launcher.util.StringUtils;
import app.startup.ActivityTracker;

/**
 * Lets an app claim a visual link (missing from the first commit; written from VLView.openUrl): the payload's link
 * handler, or else the host app, opens the URL when one of its screens takes it; otherwise the browser does.
 */
public final class PackageChecks {
    private PackageChecks() {
    }

    public static boolean isHandled(Context context, String url, String linkHandler) {
        return openIn(context, url, linkHandler);
    }

    public static boolean isAllowed(Context context, String url, String hostPackage) {
        return openIn(context, url, hostPackage);
    }

    private static boolean openIn(Context context, String url, String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            ActivityTracker.reapEntries();
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
