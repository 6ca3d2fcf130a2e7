/*
 * Declares an empty public class with no fields or methods.
 */
package app.startup;

public class EmptyHolder2 {
}
