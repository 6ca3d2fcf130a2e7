package app.startup;

// Dispatch key: 0x6d7d84b9 ^ seed() is the modulus 2746.
public final class ModulusKey {
    private ModulusKey() {
    }

    public static int seed() {
        return MersenneRandom.nextInt();
    }
}
