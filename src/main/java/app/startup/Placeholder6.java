/*
 * An empty class with no fields or methods of its own.
 */
package app.startup;

public class Placeholder6 {
}
