/*
 * Offers a static init entry point whose body does nothing.
 */
package app.startup;

public class Placeholder {
    public static void init() {
    }
}
