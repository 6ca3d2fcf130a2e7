package app.startup;

// Shared thresholds of the integrity checks.
public final class Timer2 {
    public static float threshold;
    public static int limit;
}
