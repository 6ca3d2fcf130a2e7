/*
 * Builds the activity-retained component. Each build call creates a new ActivityComponentManager
 * bound to the stored AppComponent, so retained lifecycle state lives per manager.
 */
package app.inject;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

public final class SingletonHolder implements ActivityRetainedComponentBuilder {

    public final AppComponent appComponent;

    public SingletonHolder(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public final ActivityRetainedComponent build() {
        return new ActivityComponentManager(appComponent);
    }
}
