package i4;

/** How the launcher was started for a server request (missing from the first commit; written from app.payload). */
public final class RequestType {
    private RequestType() {
    }

    public enum LaunchMode {
        ACTIVE, PASSIVE
    }
}
