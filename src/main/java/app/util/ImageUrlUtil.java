package app.util;

/** URL Glide loads for a server image URL (imported as util.ImageUrlUtil in AppCloseDialog; missing from the first commit): protocol-relative URLs get https. */
public final class ImageUrlUtil {
    private ImageUrlUtil() {
    }

    public static String toLoadUrl(String url) {
        return url.startsWith("//") ? "https:" + url : url;
    }
}
