/*
 * Keeps a 32-word state and a cursor, and advances them with shift-and-XOR mixing to produce
 * pseudo-random ints and longs behind two public hash getters. Each getter first tries
 * Class.forName on a fixed name and caches a value from the returned class's hashCode. If the
 * lookup throws, the getter instead draws ten mixed longs, keeps the last one and marks the cache
 * initialized. mixState reads and rewrites slots through getSlot and setSlot, and mixLong joins
 * two consecutive mixState results. All state is static and shared, and the getters' first
 * computation is guarded by lock.
 */
package app.startup;

public class ClassHashes {
    /**
     * These are the 32 state words. getSlot casts to int, so only their low 32 bits are ever read,
     * and setSlot writes back a sign-extended int.
     */
    private static long word0 = 6393131052216743529L;
    private static long word1 = 115604051837941933L;
    private static long word2 = 4656019718334444375L;
    private static long word3 = 1895047052726323488L;
    private static long word4 = 109815484128358470L;
    private static long word5 = 7051878555392177811L;
    private static long word6 = 665986525551126200L;
    private static long word7 = 1772965716751606868L;
    private static long word8 = 940087597662254237L;
    private static long word9 = 8678793453108367677L;
    private static long word10 = 6250745853715371232L;
    private static long word11 = 5193376103372381390L;
    private static long word12 = 8612072319086094827L;
    private static long word13 = 1303604466212491092L;
    private static long word14 = 2144932488579242060L;
    private static long word15 = 8162352013033899962L;
    private static long word16 = 2012680721287372497L;
    private static long word17 = 3820983735654622005L;
    private static long word18 = 2883795756734316115L;
    private static long word19 = 2189804015351695278L;
    private static long word20 = 6895655623948106025L;
    private static long word21 = 8042984157963575591L;
    private static long word22 = 2206948941476123902L;
    private static long word23 = 4396107727012584559L;
    private static long word24 = 8313102298747697427L;
    private static long word25 = 2698880031842560657L;
    private static long word26 = 5109209160628095668L;
    private static long word27 = 3327485902557346934L;
    private static long word28 = 282243598456016437L;
    private static long word29 = 2555146061677772343L;
    private static long word30 = 9051628803376122885L;
    private static long word31 = 3658239212723370575L;

    /**
     * Volatile so that the unsynchronized first check sees a write made under lock; only the catch
     * branches set it to true.
     */
    private static volatile boolean initialized = false;
    /**
     * Shared by both getters. It holds 32 until one of them stores a result, and classNameHash
     * returns only its low 32 bits.
     */
    private static long cachedHash = 32L;
    /**
     * Index of the current state slot, kept in the range 0 to 31 by the masking in mixState.
     */
    private static int counter = 0;
    private static final Object lock = new Object();

    /**
     * Parses as (value << -shift) ^ value. Java masks an int shift count to its low five bits, so
     * callers pass a negative shift; for example, -19 gives value ^ (value << 19).
     */
    private static int xorLeftShift(int shift, int value) {
        return value << (-shift) ^ value;
    }

    private static void setSlot(int index, int value) {
        switch (index) {
            case 0: word0 = value; break;
            case 1: word1 = value; break;
            case 2: word2 = value; break;
            case 3: word3 = value; break;
            case 4: word4 = value; break;
            case 5: word5 = value; break;
            case 6: word6 = value; break;
            case 7: word7 = value; break;
            case 8: word8 = value; break;
            case 9: word9 = value; break;
            case 10: word10 = value; break;
            case 11: word11 = value; break;
            case 12: word12 = value; break;
            case 13: word13 = value; break;
            case 14: word14 = value; break;
            case 15: word15 = value; break;
            case 16: word16 = value; break;
            case 17: word17 = value; break;
            case 18: word18 = value; break;
            case 19: word19 = value; break;
            case 20: word20 = value; break;
            case 21: word21 = value; break;
            case 22: word22 = value; break;
            case 23: word23 = value; break;
            case 24: word24 = value; break;
            case 25: word25 = value; break;
            case 26: word26 = value; break;
            case 27: word27 = value; break;
            case 28: word28 = value; break;
            case 29: word29 = value; break;
            case 30: word30 = value; break;
            case 31: word31 = value; break;
        }
    }

    public static long classNameHashLong() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        // On success the cache holds the class object's hashCode but initialized
                        // stays false, so later calls repeat the lookup.
                        cachedHash = Class.forName("4${").hashCode();
                    } catch (Exception ignored) {
                        // Runs mixLong ten times, from 4756 up to 4765, and keeps only the last
                        // result; each call advances the shared state twice.
                        for (long countdownTimer = 4756L; countdownTimer < 4766L; countdownTimer += 1L) {
                            cachedHash = mixLong();
                        }
                        initialized = true;
                    }
                }
            }
        }
        return cachedHash;
    }

    /**
     * Out-of-range indexes give 0 here, while setSlot ignores them.
     */
    private static int getSlot(int index) {
        switch (index) {
            case 0: return (int) word0;
            case 1: return (int) word1;
            case 2: return (int) word2;
            case 3: return (int) word3;
            case 4: return (int) word4;
            case 5: return (int) word5;
            case 6: return (int) word6;
            case 7: return (int) word7;
            case 8: return (int) word8;
            case 9: return (int) word9;
            case 10: return (int) word10;
            case 11: return (int) word11;
            case 12: return (int) word12;
            case 13: return (int) word13;
            case 14: return (int) word14;
            case 15: return (int) word15;
            case 16: return (int) word16;
            case 17: return (int) word17;
            case 18: return (int) word18;
            case 19: return (int) word19;
            case 20: return (int) word20;
            case 21: return (int) word21;
            case 22: return (int) word22;
            case 23: return (int) word23;
            case 24: return (int) word24;
            case 25: return (int) word25;
            case 26: return (int) word26;
            case 27: return (int) word27;
            case 28: return (int) word28;
            case 29: return (int) word29;
            case 30: return (int) word30;
            case 31: return (int) word31;
            default: return 0;
        }
    }

    private static int mixState() {
        // The loop adds mask to temp by repeated XOR and carry, so temp ends as counter + 31.
        // Masked with 31 this is the previous slot; for example, counter 0 gives slot 31.
        int mask = 31;
        int temp = counter;
        while (mask != 0) {
            int XOR = temp ^ mask;
            int AND = temp & mask;
            temp = XOR;
            mask = AND << 1;
        }
        int mixA = getSlot(temp & 31);
        // mixB combines the current slot with slot counter + 3, after XORing that slot with itself
        // shifted right by 8.
        int mixB = getSlot(counter) ^ xorShifted(8, getSlot((counter + 3) & 31));
        int mixC = xorLeftShift(-19, getSlot((counter + 24) & 31));
        int xA = counter;
        // (xA & 10) + (xA | 10) equals xA + 10, and + binds tighter than &, so the index is
        // (counter + 10) & 31.
        int mixD = xorLeftShift(-14, getSlot((xA & 10) + (xA | 10) & 31));
        // This and the next expression are bitwise XOR written with AND, OR and NOT, so
        // combined_CD is mixC ^ mixD and result_X is combined_CD ^ mixB.
        int combined_CD = (mixC | mixD) & (~mixC | ~mixD);
        int result_X = (~combined_CD & mixB) | (combined_CD & (~mixB));
        setSlot(counter, result_X);
        int xB = counter;
        int armA = xorLeftShift(-11, mixA) ^ xorLeftShift(-7, mixB);
        int armB = xorLeftShift(-13, combined_CD);
        int resultB = (~armA & armB) | (armA & (~armB));
        // The index reduces to (counter + 31) & 31, the same previous slot that supplied mixA, so
        // that slot now takes resultB.
        setSlot((xB & 31) + (xB | 31) & 31, resultB);
        // Steps the cursor back by one with wraparound, so 0 becomes 31.
        counter = (counter + 31) & 31;
        Class<?> thisClass = ClassHashes.class;
        if (thisClass.isMemberClass()) {
            setSlot(counter, mixA | combined_CD);
        }
        // Returns the slot at the new cursor, which holds resultB unless the isMemberClass branch
        // replaced it.
        return getSlot(counter);
    }

    /**
     * Computes baseValue ^ (baseValue >>> shiftAmount), with the XOR written using AND and NOT;
     * the unsigned shift fills the top bits with zeros.
     */
    private static int xorShifted(int shiftAmount, int baseValue) {
        int shifted = baseValue >>> shiftAmount;
        return (baseValue & (~shifted)) | ((~baseValue) & shifted);
    }

    public static int classNameHash() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        String targetName = "%%=";
                        int hash = Class.forName(targetName).hashCode();
                        // The loop adds 1 to hash, using XOR for the sum and AND shifted left for
                        // the carry, so the cached value is the class hashCode plus one, wrapping
                        // on overflow.
                        int mask = 1;
                        while (mask != 0) {
                            int XOR = hash ^ mask;
                            int AND = hash & mask;
                            hash = XOR;
                            mask = AND << 1;
                        }
                        cachedHash = hash;
                    } catch (Exception ignored) {
                        // Same ten-draw fallback as classNameHashLong, counting from 456 to 465.
                        for (long countdownTimer = 456L; countdownTimer < 466L; countdownTimer += 1L) {
                            cachedHash = mixLong();
                        }
                        initialized = true;
                    }
                }
            }
        }
        // Truncates the shared cache, so a long stored by classNameHashLong or by the fallback
        // loses its high half.
        return (int) cachedHash;
    }

    private static long mixLong() {
        // The first draw forms the high 32 bits. Call order matters here because each mixState
        // call moves the shared cursor.
        long highMix = ((long) mixState()) << 32;
        long lowMix = mixState();
        // Masking clears the sign extension of the second int, so it occupies only the low 32
        // bits.
        lowMix = lowMix & 4294967295L;
        // The two halves share no set bits, so this XOR-style expression equals their OR; for
        // example, 0x1_00000000 and 0x2 give 0x1_00000002.
        return (~(highMix & lowMix)) & (highMix | lowMix);
    }
}
