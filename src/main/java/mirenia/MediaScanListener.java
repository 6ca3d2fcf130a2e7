/*
 * Receives the platform media scanner's completion notice for a scanned path and Uri, and does
 * nothing with it.
 */
package mirenia;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override // android.media.MediaScannerConnection.OnScanCompletedListener
    public final void onScanCompleted(String str, Uri uri) {
    }
}
