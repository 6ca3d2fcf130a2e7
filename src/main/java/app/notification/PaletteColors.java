package app.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * Colors for the colorized notification style taken from the push image: the image's average color as background,
 * and black or white text, whichever contrasts more.
 */
public final class PaletteColors {
    public final int backgroundColor;
    public final int primaryTextColor;
    public final int secondaryTextColor;

    public PaletteColors(Context context, Bitmap bitmap) {
        int background = Color.DKGRAY;
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            Bitmap one = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
            background = one.getPixel(0, 0) | 0xFF000000;
        }
        this.backgroundColor = background;
        boolean white = ColorUtils.calculateContrast(Color.WHITE, background) >= ColorUtils.calculateContrast(Color.BLACK, background);
        this.primaryTextColor = white ? Color.WHITE : Color.BLACK;
        this.secondaryTextColor = ColorUtils.setAlphaComponent(primaryTextColor, 0xB3);
    }
}
