/*
 * Each call builds and starts one chain. The initializer, wrapped in SubscriberWrapper, becomes a
 * CreateObservable source. That source is wrapped in SubscribeOnObservable with
 * WorkerSchedulers.shared, then in ObserveOnObservable with DeliverySchedulers.shared and
 * BufferDefaults.bufferSize. Finally a new ErrorReporter with fresh DisposableState is passed to
 * the outer observable.
 */
package app.startup;

import androidx.activity.y_2;
import config.ConfigSource;
import delivery.DeliverySchedulers;
import disposables.DisposableState;
import observables.CreateObservable;
import observables.ObserveOnObservable;
import observables.SubscribeOnObservable;
import reactive.BufferDefaults;
import reactive.WorkScheduler;
import workers.WorkerSchedulers;

import java.util.WeakHashMap;

public final class Observables {
    public static ConfigSource sharedDispatcher;
    public static int instanceCount;
    /**
     * Keys are held weakly, so an entry can disappear once its String key is no longer strongly
     * referenced elsewhere.
     */
    public static final WeakHashMap<String, Dispatcher> cache = new WeakHashMap<>();

    public static void subscribe(ConfigInitializer initializer) {
        SubscriberWrapper wrapper = new SubscriberWrapper(initializer);
        CreateObservable source = new CreateObservable<>(wrapper);
        WorkScheduler subscribeScheduler = WorkerSchedulers.shared;
        // Both shared schedulers and the buffer size are checked before the reporter is passed in,
        // so a bad setting fails before anything runs.
        if (subscribeScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        SubscribeOnObservable subscribeOn = new SubscribeOnObservable<>(source, subscribeScheduler);
        WorkScheduler observeScheduler = DeliverySchedulers.shared;
        if (observeScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        int bufferSize = BufferDefaults.bufferSize;
        // Zero and negative sizes are rejected, and the offending value is passed into the
        // message.
        if (bufferSize <= 0) {
            throw new IllegalArgumentException(y_2.e("bufferSize > 0 required but it was ", bufferSize));
        }
        androidx.datastore.preferences.protobuf.m_2 observable = new ObserveOnObservable<>(subscribeOn, observeScheduler, bufferSize);
        ErrorReporter reporter = new ErrorReporter();
        reporter.state = new DisposableState();
        observable.A(reporter);
    }
}
