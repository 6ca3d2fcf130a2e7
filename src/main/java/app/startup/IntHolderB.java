package app.startup;

/**
 * Holds a shared mutable integer value.
 */
public class IntHolderB {

    public static int index = 0;
}
