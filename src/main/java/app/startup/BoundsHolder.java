package app.startup;

import app.config.ConfigSource;

public final class BoundsHolder {
    public int size;
    public ConfigSource lowerBound;
    public ConfigSource upperBound;
}
