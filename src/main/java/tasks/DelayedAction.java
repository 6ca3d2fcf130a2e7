package tasks;

import android.app.Activity;

import app.launcher.LockScreenReceiver;

/**
 * The call-gate SDK's delayed actions, merged into one class by its build (missing from the first commit): a screen
 * (5, 7) finishes; the lock-screen receiver (7) shows its push info.
 */
public final class DelayedAction implements Runnable {
    private final int id;
    private final Object target;

    public DelayedAction(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public void run() {
        if (target instanceof LockScreenReceiver) {
            LockScreenReceiver.triggerHide((LockScreenReceiver) target);
        } else if (target instanceof Activity && !((Activity) target).isFinishing()) {
            ((Activity) target).finish();
        }
    }
}
