package app.quavifen;

/**
 * Stand-in for the QuaviFen traffic-gate ("waiting room", NetFunnel-like) client that the login screens ask before
 * they call the login API. The vendor SDK and its gate server are not available; with no gate configured every entry
 * passes at once, so the listener's onPassed() runs (on the caller's thread).
 */
public final class QuaviFen {

    private QuaviFen() {
    }

    /** The SDK's Kotlin companion object (callers touch Companion.INSTANCE before the static calls). */
    public static final class Companion {
        public static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    /** No entry held. */
    public static final int NONE = 0;
    /** An entry was let through and is held until {@link #clear()}. */
    public static final int PASSED = 1;

    /** State of this app's entry: {@link #NONE} or {@link #PASSED}. */
    public static volatile int state = NONE;

    /** Gives the entry back once the gated call (the login) has answered, so the next one in the queue may enter. */
    public static void clear() {
        state = NONE;
    }

    /** What the login screens gate. */
    public enum Type {
        LOGIN
    }

    /** Answer of the gate for one entry attempt. */
    public interface Listener {
        void onPassed();

        void onQueued(WaitInfo waitInfo);

        void onError(ErrorInfo errorInfo);

        void onCancelled();
    }

    /** Place in the queue (people ahead, expected wait in seconds). */
    public static final class WaitInfo {
        public final int waiting;
        public final int seconds;

        public WaitInfo(int waiting, int seconds) {
            this.waiting = waiting;
            this.seconds = seconds;
        }
    }

    /** Gate error (code and message). */
    public static final class ErrorInfo {
        public final int code;
        public final String message;

        public ErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /** Asks the gate for an entry of [type]; no gate here, so it passes. */
    public static void attemptEntry(Type type, Listener listener) {
        state = PASSED;
        listener.onPassed();
    }
}
