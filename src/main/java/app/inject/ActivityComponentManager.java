/*
 * Acts as the activity-retained component. It gives Hilt a new ActivityComponentHolder for each
 * activity and keeps one retained lifecycle object per manager instance.
 */
package app.inject;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ActivityComponentManager extends BaseActivityComponent {

    public final ActivityComponentManager self = this;
    public final AppComponent appComponent;
    public final Provider<ActivityRetainedLifecycle> builderProvider;

    public ActivityComponentManager(AppComponent appComponent) {
        this.appComponent = appComponent;
        // 스코프 Provider 로 감싼다
        this.builderProvider = DoubleCheck.provider(new BuilderProvider<ActivityRetainedLifecycle>());
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityComponentHolder(appComponent, self);
    }

    /**
     * DoubleCheck caches the result, so the first call creates a RetainedLifecycleImpl and every
     * later call on this manager returns that same object.
     */
    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return this.builderProvider.get();
    }

    /**
     * Creates a new RetainedLifecycleImpl on each get. The unchecked cast holds only when T is
     * ActivityRetainedLifecycle or another supertype of that class.
     */
    public static final class BuilderProvider<T> implements Provider<T> {

        @Override
        @SuppressWarnings("unchecked")
        public final T get() {
            return (T) new RetainedLifecycleImpl();
        }
    }
}
