/*
 * Produces a key value from a fixed-seed Mersenne Twister generator, computes it once and caches
 * it for the rest of the process. nextLong and nextInt share one initialized flag and one cached
 * value. Whichever runs first seeds the 312-word state, draws ten outputs through nextMersenne and
 * keeps the last. Every later call of either method returns that same cached value. Double-checked
 * locking on a private lock means that concurrent first calls draw only once.
 */
package app.startup;

// 64-bit Mersenne Twister variant with a fixed seed.
public class MersenneRandom {
    public static MersenneRandom instance;
    /**
     * Starting word written into state[0] when the state is first filled.
     */
    private static long seed = 2067238714005321132L;
    /**
     * Volatile, so a thread that reads true also sees the cachedValue written before it under the
     * lock.
     */
    private static volatile boolean initialized = false;
    /**
     * Last generator output drawn during initialization; both public accessors return it.
     */
    private static long cachedValue = 1;
    private static final Object lock = new Object();

    private static long[] state = new long[312];
    /**
     * Index of the next word to temper. The value 313 marks an unseeded state and 312 a fully used
     * block, and both force regeneration.
     */
    private static int index = 313;

    private static long nextMersenne() {
        // The twist constant is applied only when the low bit of the combined word is 1, because
        // that bit is used as the index into this pair.
        long[] mag01 = {0L, -5403634167711393303L};
        long result;
        int i;

        if (index >= 312) {
            // First use: fill the state from the seed
            if (index == 313) {
                state[0] = seed;
                index = 1;
                while (index < 312) {
                    // Each word derives from the previous one, e.g. state[1] = 6364136223846793005
                    // * (seed ^ (seed >> 62)) + 1, with the product wrapping in 64-bit arithmetic.
                    state[index] = 6364136223846793005L * (state[index - 1] ^ (state[index - 1] >> 62)) + index;
                    index++;
                }
            }

            // Regenerate the whole state block
            i = 0;
            // The first half mixes each word with the word 156 ahead, which has not yet been
            // regenerated. The upper 33 bits come from state[i] and the lower 31 from state[i+1].
            for (; i < 156; i++) {
                result = (state[i]
                        & 0xFFFFFFFF80000000L
                ) | (state[i + 1]
                        & 2147483647L);
                state[i] =
                        state[i + 156]
                                ^ (result
                                >> 1)
                                ^ mag01[(int) (result
                                & 1L)];
            }
            // The second half reads state[i-156], which the first loop already regenerated, so the
            // two loops must run in this order.
            for (; i < 311; i++) {
                result = (state[i]
                        & 0xFFFFFFFF80000000L
                ) | (state[i + 1]
                        & 2147483647L);
                state[i] =
                        state[i - 156]
                                ^ (result
                                >> 1)
                                ^ mag01[(int) (result
                                & 1L)];
            }
            // The last word wraps around: it takes its low bits from the new state[0] and mixes
            // with state[155].
            result = (state[311]
                    & 0xFFFFFFFF80000000L
            ) | (state[0]
                    & 2147483647L);
            state[311] =
                    state[155]
                            ^ (result
                            >> 1)
                            ^ mag01[(int) (result
                            & 1L)];
            // Resetting index lets the next 312 draws read the fresh block before another
            // regeneration.
            index = 0;
        }

        // Tempering
        result = state[index++];
        // >> is an arithmetic shift, so each right-shifted term copies the sign bit into its high
        // bits.
        result ^= (result >> 29) & 0x5555555555555555L;
        result ^= (result << 17) & 0x71D67FFFEDA60000L;
        result ^= (result << 37) & 0xFFF7EEE000000000L;
        result ^= (result >> 43);
        if(MersenneRandom.class.isInstance(lock.getClass())) {
            return result ^ (result >> 8);
        }
        return result;
    }

    public static long nextLong() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        // Dividing by zero throws ArithmeticException, so the catch block is what
                        // performs the initialization.
                        int i = 1 / 0;
                        cachedValue = (long) Math.random();
                    } catch (Exception e) {
                        // The loop runs for st 562 through 571, drawing ten outputs and keeping
                        // only the tenth.
                        long st = 562L;
                        while (st < 572L) {
                            cachedValue = MersenneRandom.nextMersenne();
                            st += 1L;
                        }
                        // Set only after cachedValue is written, so other threads never see the
                        // flag before the value.
                        initialized = true;
                    }

                }
            }
        }
        return cachedValue;
    }

    /**
     * Shares the flag and cache with nextLong, so after either has run this returns the low 32
     * bits of that same value.
     */
    public static int nextInt() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        int i = 1 / 0;
                        cachedValue = (int) Math.random();
                    } catch (Exception e) {
                        // Ten draws again, for st 144 through 153; they happen only if nextLong
                        // has not already initialized.
                        long st = 144L;
                        while (st < 154L) {
                            cachedValue = MersenneRandom.nextMersenne();
                            st += 1L;
                        }
                        initialized = true;
                    }

                }
            }
        }
        return (int) cachedValue;
    }
}
