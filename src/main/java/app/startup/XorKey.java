package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class XorKey {
    private XorKey() {
    }

    public static int value() {
        return MersenneRandom.nextInt();
    }
}
