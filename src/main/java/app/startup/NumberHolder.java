package app.startup;

/**
 * Holds a shared mutable integer and double value.
 */
public class NumberHolder {

    public static int depth = 0;

    public static double scale = 0d;
}
