package app.launcher.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's worker thread for its socket sessions (missing from the first commit; written from MultiSocketConnection). */
public final class ExecutorHolder {
    public ExecutorService executor = Executors.newCachedThreadPool();

    public synchronized void ensureExecutor() {
        if (executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
    }

    public synchronized void shutdownExecutor() {
        executor.shutdownNow();
    }
}
