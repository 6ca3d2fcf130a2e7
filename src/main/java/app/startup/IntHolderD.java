package app.startup;

/**
 * Holds a shared mutable integer value.
 */
public class IntHolderD {

    public static int offset = 0;

}
