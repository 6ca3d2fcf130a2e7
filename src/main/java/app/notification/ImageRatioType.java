package app.notification;

/**
 * How the expanded big-picture notification sizes its image (pref/property notification_expanded_ratio_type, by ordinal).
 */
public enum ImageRatioType {
    FIXED,
    ORIGINAL
}
