package app.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Turns downloaded bytes into a Bitmap, scaled down to at most maxSide pixels on the longer side.
 */
public final class ResponseParser {
    public final int maxSide;

    public ResponseParser() {
        this(2048);
    }

    public ResponseParser(int maxSide) {
        this.maxSide = maxSide;
    }

    public Bitmap parse(byte[] data) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int sample = 1;
        while (bounds.outWidth / sample > maxSide || bounds.outHeight / sample > maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
