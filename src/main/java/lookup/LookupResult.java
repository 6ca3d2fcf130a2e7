package lookup;

/** Resolves the auth value of a V3 scan report into its result code; the report carries the code itself. */
public final class LookupResult {
    public interface Callback {
        void onResult(String result);
    }

    public final String resolve(String auth) {
        return auth.trim();
    }
}
