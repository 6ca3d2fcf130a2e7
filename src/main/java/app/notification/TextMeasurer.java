package app.notification;

import android.annotation.TargetApi;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Text bounds of styled text (API 29 Paint.getTextBounds(CharSequence, ...)).
 */
@TargetApi(29)
public final class TextMeasurer {

    public static void getTextBounds(Paint paint, CharSequence text, int end, Rect bounds) {
        paint.getTextBounds(text, 0, end, bounds);
    }
}
