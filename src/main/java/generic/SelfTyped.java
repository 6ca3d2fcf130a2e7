/*
 * Marker interface whose recursive bound lets implementers name their own type.
 */
package generic;

public interface SelfTyped<T extends SelfTyped<T>> {}
