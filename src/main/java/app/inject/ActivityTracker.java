/*
 * Logs each activity lifecycle callback and keeps three pieces of state: a count of live
 * activities, a count of live MainActivity instances, and the most recently created or resumed
 * activity. Both counts change only through trackActivity, which runs from onActivityCreated and
 * onActivityDestroyed. When the live count is zero after a destroy,
 * TamperDetector.registerCallbacks() is invoked.
 */
package app.inject;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belrelor.shopping.MainActivity;
import logging.AppLogger;
import tamper.TamperDetector;

/**
 * 액티비티 추적
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public final String tag = ActivityTracker.class.getSimpleName();

    /**
     * Only an exact MainActivity class counts, because the comparison uses getClass(); subclasses
     * are ignored.
     */
    public int mainActivityCount;
    public int startedCount;
    public Activity currentActivity;

    /**
     * A create always leaves startedCount at 1 or more, so registerCallbacks runs only on the
     * destroy path. With two live activities, destroying one leaves 1 and nothing fires;
     * destroying the other leaves 0 and the call fires. Decrements stop at zero.
     */
    public final void trackActivity(Activity activity, boolean isCreate) {
        if (isCreate) { startedCount++; }
        else if (startedCount > 0) { startedCount--; }

        if (startedCount <= 0) { TamperDetector.registerCallbacks(); }

        if (kotlin.jvm.internal.Intrinsics.areEqual(activity.getClass(), MainActivity.class)) {
            if (isCreate) {
                mainActivityCount++;
            } else if (mainActivityCount > 0) {
                mainActivityCount--;
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        AppLogger.logWithTag(tag, "onActivityCreated:::" + activity.getClass().getSimpleName());
        trackActivity(activity, true);
        currentActivity = activity;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        AppLogger.logWithTag(tag, "onActivityDestroyed:::" + activity.getClass().getSimpleName());
        trackActivity(activity, false);
        // Cleared only when the destroyed activity is the current one, so destroying a background
        // activity keeps the foreground reference.
        if (currentActivity == activity) { currentActivity = null; }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Paused, save-state, started and stopped events only log, without the tag used for create
        // and destroy, and change no state.
        AppLogger.log("onActivityPaused:::" + activity.getClass().getSimpleName());
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        AppLogger.log("onActivityResumed:::" + activity.getClass().getSimpleName());
        currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        AppLogger.log("onActivitySaveInstanceState:::" + activity.getClass().getSimpleName());
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        AppLogger.log("onActivityStarted:::" + activity.getClass().getSimpleName());
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        AppLogger.log("onActivityStopped:::" + activity.getClass().getSimpleName());
    }
}
