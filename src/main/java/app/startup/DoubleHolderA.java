package app.startup;

/**
 * Holds a shared mutable double value.
 */
public class DoubleHolderA {

    public static double ratio = 0d;
}
