package app.network;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads one image (the push's notiImg/thumbnail) over HTTP on the queue and reports the Bitmap on the main thread.
 */
public final class ResultTask {

    /** The loaded image */
    public static final class Result {
        public final String url;
        public final Bitmap bitmap;

        public Result(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
        }
    }

    /** Keeps loaded images by URL */
    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    public interface Listener {
        void onSuccess(Result result);

        void onError(RequestError error);
    }

    public final RequestQueue queue;
    public final ResponseParser parser;
    public final ImageCache cache;

    public ResultTask(RequestQueue queue, ResponseParser parser) {
        this.queue = queue;
        this.parser = parser;
        this.cache = null;
    }

    public ResultTask(RequestQueue queue, ImageCache cache) {
        this.queue = queue;
        this.parser = new ResponseParser();
        this.cache = cache;
    }

    public void fetch(final String url, final Listener listener) {
        final Bitmap cached = cache == null ? null : cache.getBitmap(url);
        if (cached != null) {
            queue.deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(new Result(url, cached));
                }
            });
            return;
        }
        queue.add(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    int status = connection.getResponseCode();
                    if (status / 100 != 2) {
                        fail(listener, new RequestError(status, "HTTP " + status + " " + url, null));
                        return;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    final Bitmap bitmap = parser.parse(out.toByteArray());
                    if (bitmap == null) {
                        fail(listener, new RequestError(status, "not an image " + url, null));
                        return;
                    }
                    if (cache != null) {
                        cache.putBitmap(url, bitmap);
                    }
                    queue.deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(new Result(url, bitmap));
                        }
                    });
                } catch (Exception e) {
                    fail(listener, new RequestError(-1, String.valueOf(e), e));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private void fail(final Listener listener, final RequestError error) {
        queue.deliver(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
