/*
 * Holds a count, a ratio and a name as public static fields shared across the process and
 * reassignable by any code.
 */
package app.startup;

public class DefaultValues {
    public static int defaultCount = 0;
    public static double defaultRatio = 0.0;
    public static String defaultName = "";
}
