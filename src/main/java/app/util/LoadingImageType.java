package app.util;

/**
 * The server's loading images, by exposure rank (type code "21", ranks "1" and "2"), as keys of the image-URL json
 * in AppPrefs (imported as ub.LoadingImageType in SCWebViewActivity and as HtmlPatterns in ImageLoader; missing
 * from the first commit).
 */
public enum LoadingImageType {
    WEB_VIEW_LOADING_IMAGE_FIRST,
    WEB_VIEW_LOADING_IMAGE_SECOND
}
