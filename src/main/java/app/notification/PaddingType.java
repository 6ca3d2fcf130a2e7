package app.notification;

/**
 * Padding around the expanded notification image (pref/property notification_expanded_padding_type, by ordinal).
 */
public enum PaddingType {
    HAS_PADDING,
    NO_PADDING
}
