/*
 * Empty class with no members; it serves only as a type.
 */
package app.startup;

public class EmptyMarkerA {
}
