package app.startup;

/**
 * Holds a shared mutable double value.
 */
public class DoubleHolderB {

    public static double weight = 0.0;

}
