package app.network;

/**
 * A failed image/network request of the push SDK (HTTP status, or the cause).
 */
public class RequestError extends Exception {
    public final int statusCode;

    public RequestError(int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
