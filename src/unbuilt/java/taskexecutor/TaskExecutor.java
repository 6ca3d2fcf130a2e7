package taskexecutor;

import android.os.Looper;

import androidx.datastore.preferences.protobuf.m_2;

public final class TaskExecutor extends m_2 {
    public static final DispatchExecutor diskExecutor = new DispatchExecutor(0);
    public static volatile TaskExecutor instance;
    public final EventProcessor taskRunner = new EventProcessor();

    public TaskExecutor() {
        super(0);
    }

    public static TaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (TaskExecutor.class) {
            if (instance == null) {
                instance = new TaskExecutor();
            }
        }
        return instance;
    }

    public final boolean isMainThread() {
        this.taskRunner.getClass();
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            return true;
        }
        return false;
    }

    public final void postToMainThread(Runnable runnable) {
        EventProcessor eventProcessor = this.taskRunner;
        if (eventProcessor.handler == null) {
            Object obj = eventProcessor.lock;
            synchronized (obj) {
                if (eventProcessor.handler == null) {
                    eventProcessor.handler = EventProcessor.createHandler(Looper.getMainLooper());
                }
            }
        }
        eventProcessor.handler.post(runnable);
    }
}
