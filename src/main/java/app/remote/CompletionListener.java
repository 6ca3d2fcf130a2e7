package app.remote;

public interface CompletionListener {
    void onScanFinished();
}
