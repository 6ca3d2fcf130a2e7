package ocs;

/** How the NFC page screen hears that its card scan ended (missing from the first commit). */
public interface ActivityCallback {
    void onScanCancelled();

    void onScanStopped();
}
