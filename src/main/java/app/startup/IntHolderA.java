package app.startup;

/**
 * Holds a shared mutable integer value.
 */
public class IntHolderA {

    public static int counter = 0;
}
