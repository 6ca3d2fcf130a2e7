package s4;

/** The state of a MultiSocketConnection session (missing from the first commit; from its callers). */
public enum ConnectionState {
    CONNECTING, CONNECTED, RECONNECTED, FAILED, DISCONNECTED, FINISHED
}
