package app.startup;

/**
 * Holds a shared mutable integer value.
 */
public class IntHolderC {

    public static int mode = 0;

}
