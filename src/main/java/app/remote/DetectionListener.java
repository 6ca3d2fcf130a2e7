/*
 * Receives a scan's root report, combined scan result and request code.
 */
package app.remote;

public interface DetectionListener {
    void onDetected(String root, int scanResult, int requestCode);
}
