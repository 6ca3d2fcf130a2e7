package json;

/** A V3 report that is not the JSON its reader expects. */
public final class JsonException extends RuntimeException {
    public JsonException(String message) {
        super(message);
    }
}
