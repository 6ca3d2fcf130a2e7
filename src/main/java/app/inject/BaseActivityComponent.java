/*
 * Abstract base that combines the Hilt activity-retained component with the activity-builder and
 * retained-lifecycle entry points, all implemented by ActivityComponentManager.
 */
package app.inject;

public abstract class BaseActivityComponent implements dagger.hilt.android.components.ActivityRetainedComponent,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
