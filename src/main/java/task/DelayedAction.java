package task;

import dialog.LoginSheet;

/**
 * Work posted with a delay (missing from the first commit; NonMemberMenuClickListener posts it as DelayedAction(14, sheet)):
 * kind 14 shows the login sheet.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.kind == 14) {
            ((LoginSheet) this.target).show();
        }
    }
}
