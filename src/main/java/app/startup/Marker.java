/*
 * Declares an empty public interface that asks nothing of implementers.
 */
package app.startup;

public interface Marker {}
