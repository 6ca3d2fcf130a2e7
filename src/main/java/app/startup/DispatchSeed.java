package app.startup;

// Dispatch seed: 0x6d7d84b9 ^ value() is the modulus 2746.
public final class DispatchSeed {
    private DispatchSeed() {
    }

    public static int value() {
        return MersenneRandom.nextInt();
    }
}
