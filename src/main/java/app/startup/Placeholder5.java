/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package app.startup;

public class Placeholder5 {
}
