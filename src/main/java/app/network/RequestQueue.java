package app.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the push SDK's image downloads on worker threads and delivers results on the main thread.
 */
public final class RequestQueue {
    /** Decides what cancelAll drops; the SDK's filters drop every pending load */
    public interface RequestFilter {
        void apply();
    }

    public final int threads;
    public ExecutorService executor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(int threads) {
        this.threads = threads;
        this.executor = Executors.newFixedThreadPool(threads);
    }

    /** Makes the queue ready to run loads (again, after cancelAll) */
    public synchronized void start() {
        if (executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(threads);
        }
    }

    /** Drops the pending and running loads */
    public synchronized void cancelAll(RequestFilter filter) {
        filter.apply();
        executor.shutdownNow();
        executor = Executors.newFixedThreadPool(threads);
    }

    public synchronized void add(Runnable work) {
        executor.execute(work);
    }

    public void deliver(Runnable result) {
        mainHandler.post(result);
    }
}
