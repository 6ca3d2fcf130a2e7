package app.startup;

// Dispatch key: 0x6d7d84b9 ^ nextInt() is the modulus 2746.
public final class SwitchKeySource {
    private SwitchKeySource() {
    }

    public static int nextInt() {
        return MersenneRandom.nextInt();
    }
}
