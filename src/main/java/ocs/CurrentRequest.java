package ocs;

/** The FCC request being shown (missing from the first commit; written from its callers). */
public final class CurrentRequest {
    private static FccRequest current;

    private CurrentRequest() {
    }

    public static synchronized void set(FccRequest request) {
        current = request;
    }

    public static synchronized FccRequest get() {
        return current;
    }
}
