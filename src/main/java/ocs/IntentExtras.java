package ocs;

import android.content.Intent;

/** The action and lock request the original push intent carries (missing from the first commit). */
public class IntentExtras {
    private final Intent intent;

    public IntentExtras(Intent intent) {
        this.intent = intent;
    }

    public String getAction() {
        return intent.getAction();
    }

    public LockInfo getLockInfo() {
        return (LockInfo) intent.getSerializableExtra("lockInfo");
    }
}
