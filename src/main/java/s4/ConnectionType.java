package s4;

/** The visual-ARS (WV) and TV socket messages, by their "type" token (missing from the first commit; from MultiSocketConnection). */
public enum ConnectionType {
    SESSION_START, DATA, CLOSE, ACK, SESSION_ACK, FINISH, PROGRESS, UPDATE,
    TV_START, TV_DATA, TV_CLOSE, TV_RESET, TV_ACK, TV_FINISH, PING, ERROR, UNKNOWN
}
