package app.startup;

import java.security.SecureRandom;

public class SecureRandomSource {
    private static long seedA = 6672299769662567711L;
    private static long seedB = 5354355012241311098L;
    private static long seedC = 7385871116719882602L;
    private static long seedD = 2714165518397837605L;
    private static volatile boolean seeded = false;
    private static long cachedSeed = 4L;
    private static final Object seedLock = new Object();
    private static int[] baseSeed = {
            (int) SecureRandomSource.seedA, (int) SecureRandomSource.seedB, (int) SecureRandomSource.seedC, (int) SecureRandomSource.seedD
    };
    private static int[] tempState = new int[4];
    private static int stateCounter = 4;

    public static long nextLong2() {
        if (!SecureRandomSource.seeded) {
            synchronized (SecureRandomSource.seedLock) {
                if (!SecureRandomSource.seeded) {
                    try {
                        // Index 12 is out of range, so this always falls through to the counter-based generator.
                        String probe = " ".split(" ")[12];
                        SecureRandomSource.cachedSeed = new SecureRandom().nextLong();
                    } catch (Exception e) {
                        for (long i = 946L; i < 956L; i++) {
                            SecureRandomSource.cachedSeed = SecureRandomSource.nextLongFromWords();
                        }

                        SecureRandomSource.seeded = true;
                    }
                }
            }
        }

        return SecureRandomSource.cachedSeed;
    }

    private static void mixSeed(int[] seed) {
        int[] mix = {
                1323038458,
                1788940415
        };

        int[] mult = {
                -845247145,
                -766435501
        };

        int round = 1;
        while (round <= 10) {
            // scale mix constants
            int[] scaled = {mix[0] * round, mix[1] * round};
            int[] next = new int[4];
            next[0] = seed[1] * mult[0];
            next[2] = seed[3] * mult[1];
            int high0 = mulHigh(seed[1], mult[0]);
            int x0 = scaled[0];
            int t0 = (high0 | x0) & (~high0 | ~x0);
            int s0 = seed[0];
            next[3] = (t0 | s0) & (~t0 | ~s0);
            int high1 = mulHigh(seed[3], mult[1]);
            int x1 = scaled[1];
            next[1] = seed[2] ^ (~x1 & high1 | ~high1 & x1);
            System.arraycopy(next, 0, seed, 0, 4);

            round++;
        }
    }

    // Upper 32 bits of the 64-bit product.
    private static int mulHigh(int a, int b) {
        return (int) ((long) a * b >> 32);
    }

    private static int nextWord() {
        if (SecureRandomSource.stateCounter > 3) {
            SecureRandomSource.stateCounter = 0;
            System.arraycopy(SecureRandomSource.baseSeed, 0, SecureRandomSource.tempState, 0, 4);

            SecureRandomSource.baseSeed[3]++;
            if (SecureRandomSource.baseSeed[3] == 0) {
                int[] counter = SecureRandomSource.baseSeed;
                int word2 = counter[2];
                counter[2] = (word2 & 1) + (word2 | 1);
                if (SecureRandomSource.baseSeed[2] == 0) {
                    SecureRandomSource.baseSeed[1]++;
                    if (SecureRandomSource.baseSeed[1] == 0) {
                        int[] counter1 = SecureRandomSource.baseSeed;
                        int word0 = counter1[0];
                        counter1[0] = (word0 & 1) + (word0 | 1);
                    }
                }
            }

            SecureRandomSource.mixSeed(SecureRandomSource.tempState);
        }

        if (SecureRandomSource.class.toString().equals("")) {
            return SecureRandomSource.tempState[SecureRandomSource.stateCounter];
        }
        int[] state = SecureRandomSource.tempState;
        int position = SecureRandomSource.stateCounter;
        SecureRandomSource.stateCounter = (position & 1) + (1 | position);
        return state[position];
    }

    private static long nextLongFromWords() {
        long high = (long) SecureRandomSource.nextWord() << 32;
        long low = SecureRandomSource.nextWord();
        long lowBits = low + 4294967295L - (low | 0xffffffffL);

        return high + lowBits - (high & lowBits);
    }

    public static int nextInt2() {
        if (!SecureRandomSource.seeded) {
            synchronized (SecureRandomSource.seedLock) {
                if (!SecureRandomSource.seeded) {
                    try {
                        // Index 12 is out of range, so this always falls through to the counter-based generator.
                        String probe = " ".split(" ")[12];
                        SecureRandomSource.cachedSeed = new SecureRandom().nextInt();
                    } catch (Exception e) {
                        for (long i = 423L; i < 433L; i++) {
                            SecureRandomSource.cachedSeed = SecureRandomSource.nextLongFromWords();
                        }

                        SecureRandomSource.seeded = true;
                    }
                }
            }
        }

        return (int) SecureRandomSource.cachedSeed;
    }
}
