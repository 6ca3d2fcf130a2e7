package app.startup;

// Key source; key() feeds the 2746 dispatch, getKeyInt() the 0x6ff93a.. constants.
public final class KeySource {
    private KeySource() {
    }

    public static int key() {
        return MersenneRandom.nextInt();
    }

    public static int nextInt() {
        return MersenneRandom.nextInt();
    }

    public static int nextKey() {
        return MersenneRandom.nextInt();
    }

    public static int nextValue() {
        return MersenneRandom.nextInt();
    }

    public static int value() {
        return MersenneRandom.nextInt();
    }

    public static int getKeyInt() {
        return ValueSource.value();
    }
}
