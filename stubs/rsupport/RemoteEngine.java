// Stand-in for the RSupport remote-support engine SDK (not served here): no remote-support service runs on this host.
package rsupport;

import android.content.Context;

import java.util.ArrayList;

public final class RemoteEngine {

    public interface Callback { void onEvent(int event); }

    public interface StateListener { void onStateChanged(int state); }

    /** registerCallback answer when no remote-support service is bound. */
    public static final int NOT_BOUND = 0;

    private static RemoteEngine instance;
    private final Context context;
    private final ArrayList<StateListener> listeners = new ArrayList<>();
    private Callback callback;

    private RemoteEngine(Context context) {
        this.context = context;
    }

    public static synchronized RemoteEngine getInstance(Context context) {
        if (instance == null) instance = new RemoteEngine(context);
        return instance;
    }

    public int registerCallback(Callback callback) {
        this.callback = callback;
        return NOT_BOUND;
    }

    public void addListener(StateListener listener) { listeners.add(listener); }

    public void removeListener(StateListener listener) { listeners.remove(listener); }

    /** The engine's status for a query; with no service bound every status is NOT_BOUND. */
    public int checkStatus(int query) {
        return NOT_BOUND;
    }
}
