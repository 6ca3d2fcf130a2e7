package lookup;

/** Resolves a scan report's auth value off the binder thread and hands the code to the callback. */
public final class LookupRunnable implements Runnable {
    public final LookupResult lookup;
    public final String auth;
    public final LookupResult.Callback callback;

    public LookupRunnable(LookupResult lookup, String auth, LookupResult.Callback callback) {
        this.lookup = lookup;
        this.auth = auth;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onResult(lookup.resolve(auth));
    }
}
