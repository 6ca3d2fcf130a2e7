package app.network;

/**
 * Holds the one RequestQueue the push SDK's image loads share.
 */
public final class NetworkContainer {

    public enum Holder {
        INSTANCE;

        public final RequestQueue queue = new RequestQueue(4);
    }
}
