/*
 * Groups a size with lower and upper ConfigSource bounds in public mutable fields that callers
 * read and assign directly.
 */
package app.startup;

import app.notification.ConfigSource;

public final class BoundsHolder {
    public int size;
    public ConfigSource lowerBound;
    public ConfigSource upperBound;
}
