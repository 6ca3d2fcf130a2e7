/*
 * Keeps a process-wide limit that only grows through raiseMaxValue.
 */
package app.startup;

public class CounterDefaults {
    public static int defaultLimit = 0;

    /**
     * Keeps the larger of the stored limit and value: with a limit of 5, raising to 3 leaves 5 and
     * raising to 8 stores 8. Values at or below the limit, including negatives, change nothing,
     * and concurrent callers are not synchronized.
     */
    public static void raiseMaxValue(int value) {
        if (value > defaultLimit) {
            defaultLimit = value;
        }
    }
}
