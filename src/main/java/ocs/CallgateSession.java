package ocs;

import android.content.Context;

/** The app hosting the SDK (missing from the first commit; written from VLView). */
public final class CallgateSession {
    private static final CallgateSession INSTANCE = new CallgateSession();

    private String hostPackage;

    public static CallgateSession instance() {
        return INSTANCE;
    }

    public void attach(Context context) {
        hostPackage = context.getPackageName();
    }

    public String getHostPackage() {
        return hostPackage;
    }
}
