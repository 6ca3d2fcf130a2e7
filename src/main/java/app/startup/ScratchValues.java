/*
 * Holds one public, mutable static double, starting at zero, shared by any code that reads or
 * writes it.
 */
package app.startup;

public class ScratchValues {
    public static double sharedValue = 0.0;
}
