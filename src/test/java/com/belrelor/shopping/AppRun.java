package com.belrelor.shopping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app the way Android does under Robolectric: launches screens, lets the main looper run, follows started activities. */
public final class AppRun {
    private AppRun() {
    }

    /** The manifest's launcher activity, resolved through the package manager like a home screen does. */
    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.belrelor.shopping");
        android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the activity starts another one, shows a dialog or asks for permissions (answers come from the stub server). */
    public static Intent awaitNext(Activity activity, long millis) {
        Dialog before = ShadowDialog.getLatestDialog();
        Object asked = shadowOf(activity).getLastRequestedPermission();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) {
                shadowOf(activity).getNextStartedActivity();
                // a permission request starts the system's permission screen: the caller answers it
                return android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()) ? null : next;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != before && dialog.isShowing()
                    || shadowOf(activity).getLastRequestedPermission() != asked) {
                return null;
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

    /** What a screen shows: its texts, the URL its web view loaded, and the texts of a dialog on top. */
    public static List<String> describe(Activity activity) {
        List<String> lines = new ArrayList<>();
        lines.add("screen " + activity.getClass().getSimpleName());
        collect(activity.getWindow().getDecorView(), lines, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            lines.add("  dialog:");
            collect(dialog.getWindow().getDecorView(), lines, "    ");
        }
        return lines;
    }

    private static void collect(View view, List<String> lines, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            lines.add(indent + "web page " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(indent + "text \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines, indent);
            }
        }
    }
}
