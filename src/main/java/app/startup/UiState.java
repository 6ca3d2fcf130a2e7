/*
 * Holds two shared, mutable static fields, a string and a double.
 */
package app.startup;

public class UiState {
    public static String text = "";
    public static double value = 0.0;
}
