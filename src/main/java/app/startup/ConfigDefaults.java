/*
 * Holds a scale and a label as public static fields that any code may read or reassign, with no
 * synchronization.
 */
package app.startup;

public class ConfigDefaults {
    public static double defaultScale = 0.0;
    public static String defaultLabel = "";
}
