package app.startup;

public class CounterDefaults {
    public static int defaultLimit = 0;
}
