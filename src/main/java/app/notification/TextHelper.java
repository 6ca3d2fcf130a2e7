package app.notification;

/**
 * Text clean-up for the TMS popup.
 */
public final class TextHelper {
    private static TextHelper instance;

    public static synchronized TextHelper getInstance() {
        if (instance == null) {
            instance = new TextHelper();
        }
        return instance;
    }

    /** Removes the Unicode bidirectional control characters (LRM/RLM, embeddings, overrides, isolates) */
    public String RemoveBidiUnicode(String text) {
        if (text == null) {
            return null;
        }
        return text.replaceAll("[\\u200E\\u200F\\u202A-\\u202E\\u2066-\\u2069]", "");
    }
}
