package app.startup;

/**
 * Launch hooks the protector put before the app's startActivity/startService calls (missing from the first commit;
 * written from its callers). Each hook runs the pre-launch detection of {@link DetectorManager} first;
 * {@link #report} keeps the last result an integrity worker ({@link ReflectiveCallThread}) computed.
 */
public final class ActivityTracker {

    public static volatile int lastResult;

    private ActivityTracker() {
    }

    /** Before an activity (browser, dialer, store, other app) is started. */
    public static void reapEntries() {
        DetectorManager.onBeforeLaunch();
    }

    /** Before a screen of the app is started from the native main menu (MemberMenuClickListener, NonMemberMenuClickListener). */
    public static void beforeStartActivity() {
        DetectorManager.onBeforeLaunch();
    }

    /** Before a screen of the app is started for a result (the login and settings screens). */
    public static void getPortraitResultLauncher() {
        DetectorManager.onBeforeLaunch();
    }

    /** Before a service is started. */
    public static void onStartService() {
        DetectorManager.onBeforeLaunch();
    }

    /** The result of an integrity check. */
    public static void report(int result) {
        lastResult = result;
    }
}
