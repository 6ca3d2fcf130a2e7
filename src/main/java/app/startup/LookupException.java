/*
 * A checked exception that carries only a message, passed to Exception's constructor.
 */
package app.startup;

public class LookupException extends Exception {
    public LookupException(String message) {
        super(message);
    }
}
