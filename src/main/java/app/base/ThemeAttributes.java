package app.base;

public final class ThemeAttributes {
    // Styleable attribute resource ids
    public static final int[] themeAttrs = {2130968918};
}
