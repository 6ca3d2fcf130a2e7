/*
 * Downloads one URL into a directory on external storage while a horizontal progress dialog shows
 * the percent done. Afterwards, for a matching MIME type, it adds the file to the image media
 * store and sends a broadcast about it, then opens the file with an activity intent.
 * doInBackground sets downloadedFile, which onPostExecute reads after dismissing the dialog
 * created in onPreExecute. Progress flows from publishProgress into onProgressUpdate. The params
 * array must hold the URL first and the target file name second.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import app.launcher.util.Logger;
import app.startup.ActivityTracker;
import builder.ChannelBuilder;
import com.pririra.service.callquest.visualLink.VLWebView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("StaticFieldLeak")
public class FileDownloadTask extends AsyncTask<String, Integer, String> {
    public final VLWebView webView;
    private ProgressDialog progressDialog;
    /**
     * Stays null if URL parsing, directory setup, connecting or the name check fails. In that case
     * onPostExecute skips all file handling and doInBackground returns null.
     */
    private File downloadedFile;
    /**
     * Registered in onPostExecute only in the image branch, so a toast can follow the broadcast
     * sent there.
     */
    private final BroadcastReceiver completeReceiver = new ToastReceiver(this);

    public void onProgressUpdate(Integer... params) {
        super.onProgressUpdate(params);
        if (progressDialog != null) {
            // params[0] is the percentage computed in doInBackground, which matches the dialog
            // maximum of 100.
            progressDialog.setProgress(params[0]);
        }

    }

    public void onPreExecute() {
        super.onPreExecute();
        // The web view serves as the Context the dialog needs.
        progressDialog = new ProgressDialog(this.webView);
        progressDialog.setMessage(StringDecryptor.decode(""));
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        // Style 1 is ProgressDialog.STYLE_HORIZONTAL, a bar that shows progress instead of a
        // spinner.
        progressDialog.setProgressStyle(1);
        progressDialog.show();
    }

    public void onPostExecute(String result) {
        super.onPostExecute(result);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
            progressDialog = null;
        }

        if (downloadedFile != null) {
            String absoluteFileName = downloadedFile.getAbsolutePath();
            String filename = downloadedFile.getName();
            String description = StringDecryptor.decode("");
            // The extension is the text after the last dot, so "photo.JPG" gives "JPG", which is
            // lowercased to "jpg" before the MIME lookup. An unknown extension leaves mimetype
            // null.
            String file_extension = MimeTypeMap.getFileExtensionFromUrl(filename);
            MimeTypeMap map = MimeTypeMap.getSingleton();
            String mimetype = map.getMimeTypeFromExtension(file_extension.toLowerCase());
            // Only a known MIME type containing the decoded marker takes the media-store branch.
            // The open intent below runs whenever a file was set.
            if (mimetype != null && mimetype.contains(StringDecryptor.decode(""))) {
                try {
                    // insertImage throws FileNotFoundException when the path cannot be read, which
                    // skips both the receiver registration and the broadcast.
                    MediaStore.Images.Media.insertImage(webView.getContentResolver(), absoluteFileName, filename, description);
                    IntentFilter intentFilter = new IntentFilter(StringDecryptor.decode(""));
                    intentFilter.addAction(StringDecryptor.decode(""));
                    intentFilter.addDataScheme(StringDecryptor.decode(""));
                    ChannelBuilder.registerReceiver(this.webView, this.completeReceiver, intentFilter);
                    // The broadcast URI is a decoded prefix followed by the file's absolute path.
                    this.webView.sendBroadcast(new Intent(StringDecryptor.decode(""), Uri.parse(new StringBuilder().insert(0, StringDecryptor.decode("")).append(downloadedFile.getAbsolutePath()).toString())));
                } catch (FileNotFoundException e){
                    Logger.error(e);
                }
            }
            Intent intent = new Intent(StringDecryptor.decode(""));
            // A null mimetype leaves the intent type unset, so the activity is resolved from the
            // file URI alone.
            intent.setDataAndType(Uri.fromFile(this.downloadedFile), mimetype);
            ActivityTracker.reapEntries();
            this.webView.startActivity(intent);
        }

    }

    public FileDownloadTask(VLWebView webView) {
        this.webView = webView;
    }

    /**
     * Runs off the main thread. It creates the download directory if needed, connects with
     * redirects followed, and checks that params[1] stays inside the directory. It then copies the
     * stream in 1 KB chunks while publishing progress. Any exception is logged and swallowed, and
     * the result is the absolute path of downloadedFile or null.
     */
    public String doInBackground(String... params) {
        try {
            URL url = new URL(params[0]);
            File dir = new File(Environment.getExternalStorageDirectory() + StringDecryptor.decode(""));
            if(!dir.exists()) {
                dir.mkdirs();
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setDoOutput(true);
            connection.connect();
            File target = new File(dir, params[1]);
            // Names such as "../x", which resolve outside dir, or "", which resolves to dir
            // itself, are rejected before any file is written.
            if (!isInsideDirectory(dir, target)) {
                throw new IOException("Invalid file name: " + params[1]);
            }
            this.downloadedFile = target;
            int totalFileSize = connection.getContentLength();
            InputStream input = new BufferedInputStream(url.openStream());
            OutputStream output = new FileOutputStream(this.downloadedFile);
            byte[] buffer = new byte[1024];
            long total = 0L;

            int count;
            while((count = input.read(buffer)) != -1) {
                total += (long)count;
                // Percent is bytes read times 100 divided by the reported length, so 512000 of
                // 1024000 bytes gives 50. Multiplying first, in long arithmetic, keeps
                // intermediate results from truncating to 0.
                this.publishProgress((int)(total * 100L / (long)totalFileSize));
                output.write(buffer, 0, count);
            }

            connection.disconnect();
            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            Logger.error(e);
        }

        return this.downloadedFile == null ? null : this.downloadedFile.getAbsolutePath();
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * trailing separator stops "/sd/dl" from matching "/sd/dl2/f", and the length test rejects the
     * directory itself.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.startsWith(prefix) && filePath.length() > prefix.length();
    }
}
