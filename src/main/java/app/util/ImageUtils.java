package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image URL into a view with Glide, falling back to a drawable resource (imported as ub.ImageUtils in
 * SCWebViewActivity; missing from the first commit).
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    public static void loadInto(Context context, ImageView view, String url, int fallbackRes) {
        if (url == null || url.isEmpty()) {
            view.setImageResource(fallbackRes);
            return;
        }
        Glide.with(context).load(url).placeholder(fallbackRes).error(fallbackRes).into(view);
    }
}
