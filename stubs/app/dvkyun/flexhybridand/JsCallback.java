// Stand-in for the unserved FlexHybridApp library (app.dvkyun.flexhybridand, JitPack only): the members this app calls.
package app.dvkyun.flexhybridand;

/** Answers one page call: resolves (or rejects) the page's promise once (library: FlexAction). */
public final class JsCallback {
    private final FlexWebView webView;
    private final int id;
    private boolean finished;

    public JsCallback(FlexWebView webView, int id) {
        this.webView = webView;
        this.id = id;
    }

    /** Resolves the promise with {@code response} (library: promiseReturn). */
    public void call(Object response) {
        sendResultJs(response, null);
    }

    public void onResult(String response) {
        sendResultJs(response, null);
    }

    /** Resolves with {@code response}, or rejects with {@code error} when it is not null. */
    public synchronized void sendResultJs(Object response, Object error) {
        if (finished) return;
        finished = true;
        webView.answer(id, error == null, error == null ? response : String.valueOf(error));
    }
}
