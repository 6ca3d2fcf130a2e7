/*
 * Builds the per-activity component for Hilt. activity() records the Activity and returns this
 * same builder. build() then wraps the app component, the retained manager, a fresh
 * WebConfigModule and that Activity in a new ActivityInjector.
 */
package app.inject;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import webconfig.WebConfigModule;

public final class ActivityComponentHolder implements ActivityComponentBuilder {

    public final AppComponent appComponent;

    public final ActivityComponentManager activityManager;

    public Activity activity;

    public ActivityComponentHolder(AppComponent appComponent, ActivityComponentManager activityManager) {
        this.appComponent = appComponent;
        this.activityManager = activityManager;
    }

    @Override
    public final ActivityComponentBuilder activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public final ActivityComponent build() {
        // Call activity() first, or the injector is built with a null Activity. Each call returns
        // a distinct injector.
        return new ActivityInjector(appComponent, activityManager, new WebConfigModule(), activity);
    }
}
