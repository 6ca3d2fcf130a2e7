/*
 * Lazily derives a 64-bit seed by advancing a mixing generator ten times under a lock, then caches
 * it. getSeed and getSeedInt share the state, flag and lock, so whichever runs first fixes the
 * value both return. getSeedInt returns the low 32 bits of that seed.
 */
package app.startup;

/** Derives a seed value once and caches it. */
public class RandomSeed {
    private static long state = 4714061258483347213L;
    private static volatile boolean initialized = false;
    private static long seed = 1L;
    private static final Object lock = new Object();

    private static long nextState() {
        long next = state + -7046029254386353131L;
        state = next;
        long mixed = ((next >> 30) ^ next) * -4658895280553007687L;
        long scrambled = ((mixed >> 27) ^ mixed) * -7723592293110705685L;
        // RandomSeed is a named top-level class, so isAnonymousClass is false and the final shift
        // is always 31.
        return scrambled ^ (scrambled >> (RandomSeed.class.isAnonymousClass() ? 25 : 31));
    }

    public static long getSeed() {
        // initialized is volatile and written after seed, so a thread that sees it true also sees
        // the stored seed.
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        // parseInt always throws on this text, so initialization happens in the
                        // catch branch.
                        Integer.parseInt("nonint");
                        seed = 1L;
                    } catch (Exception e) {
                        // Ten steps in either method advance the shared state identically, so both
                        // methods cache the same seed.
                        for (long j = 864; j < 874; j++) {
                            seed = nextState();
                        }
                        initialized = true;
                    }
                }
            }
        }
        return seed;
    }

    public static int getSeedInt() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        Integer.parseInt("nonint");
                        seed = 1L;
                    } catch (Exception e) {
                        for (long j = 862; j < 872; j++) {
                            seed = nextState();
                        }
                        initialized = true;
                    }
                }
            }
        }
        return (int) seed;
    }
}
