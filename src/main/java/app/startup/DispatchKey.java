package app.startup;

// Dispatch key: 0x6d7d84b9 ^ value() is the modulus 2746.
public final class DispatchKey {
    private DispatchKey() {
    }

    public static int value() {
        return MersenneRandom.nextInt();
    }
}
