/*
 * Runs, on its own thread, a public no-argument static method whose class and method names are
 * given to the constructor, and wraps that call in integer transforms done by helper methods found
 * through reflection. invokeReflective records the thread id, scrambles result, resolves the
 * target, and computes an argument from the thread id and decoded numbers. It passes that argument
 * to a first helper, folds the helper's return into result, and then calls the target. Both the
 * normal and the failure exits pass result through another helper and hand it to
 * ActivityTracker.report. Only the failure exit then rethrows.
 */
package app.startup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveCallThread extends Thread {
    /**
     * Name of the class holding the target method; it is cleared to an empty string as soon as the
     * method has been resolved.
     */
    String className;
    /**
     * Running value that each helper stage replaces; the constructor seeds it, and its last value
     * is what ActivityTracker.report receives.
     */
    int result;
    /**
     * Id of the thread that runs invokeReflective; its masked bits feed the computed arguments, so
     * results depend on the running thread.
     */
    long threadId;
    /**
     * Name of the public no-argument method to call on className; it is cleared together with
     * className after lookup.
     */
    String methodName;

    /**
     * Only stores the inputs; nothing happens until the thread is started and run calls
     * invokeReflective.
     */
    public ReflectiveCallThread(int res, String clsName, String mthName) {
        this.result = res;
        this.className = clsName;
        this.methodName = mthName;
    }

    /**
     * The nested labelled blocks route outcomes. An ordinary Exception from any stage breaks to
     * ignored and then leaves through the normal exit, so it is swallowed. An
     * InvocationTargetException breaks to invocationFailed, where its cause is rethrown and
     * captured as failure. Any other Throwable breaks straight to failed, which reports and then
     * rethrows.
     */
    private void invokeReflective() {
        try {
            normalExit: {
                Throwable failure;
                failed: {
                    InvocationTargetException targetFailure;
                    invocationFailed: {
                        ignored: {
                            Method method;
                            int resultVal;
                            int base;
                            Exception ignoredException;
                            try {
                                try {
                                    // Java rejects a catch of a checked exception that its try
                                    // block cannot throw, so this unreachable throw keeps the
                                    // InvocationTargetException handler valid; the same pattern
                                    // recurs below.
                                    if (false) {
                                        throw (InvocationTargetException) null;
                                    }
                                    this.threadId = Thread.currentThread().getId();
                                    int r = this.result;
                                    long tid = this.threadId;
                                    // The old result is shifted left by seven bits, losing its top
                                    // seven bits, and XORed with a constant; this scrambled value
                                    // is later combined with the first helper's return.
                                    this.result = r << 7 ^ (0x3fc87cc1 | 0xcc9fd980) & (~1070103745 | ~-861939328);
                                    // getMethod sees only public methods with no parameters here;
                                    // a missing class or method throws an ordinary Exception, so
                                    // the target is skipped silently but the final report still
                                    // runs.
                                    method = Class.forName(className).getMethod(methodName);
                                    className = "";
                                    methodName = "";
                                    // resultVal snapshots the scrambled result; the first helper's
                                    // return is XORed with this copy, not with the field.
                                    resultVal = this.result;
                                    long tid1 = this.threadId;
                                    long mask = (0x3f1141dfd5c707e2L | 0x693fafd315575e0cL)
                                            & (~4544485928613644258L | ~7583973618646212108L);
                                    // The -1 - (-1 - a | -1 - b) form equals a & b, so base is a
                                    // constant XORed with the low 32 bits of the thread id masked
                                    // by a constant.
                                    base = 0x706d4469 ^ 0x7065b81e ^ (int) (-1L
                                            - (-1L - (~6210162674728196369L & mask | ~mask & 0x562eee0cc0905911L) | -1L - tid1));
                                } catch (InvocationTargetException caught) {
                                    targetFailure = caught;
                                    break invocationFailed;
                                } catch (Exception caught) {
                                    ignoredException = caught;
                                    break ignored;
                                }
                            } catch (Throwable caught) {
                                failure = caught;
                                break failed;
                            }
                            int radixMask = (~254636379 & 0x3980946e | ~964727918 & 0xf2d715b) ^ 0xc9526abf;
                            short key = (short) (RandomSeed.getSeedInt()
                                    ^ (0x774ebc2a | 0x88b173b9) & (~2001648682 | ~-2001636423));
                            int seed = RandomSeed.getSeedInt();
                            String radixText = MiscUtils.decodeString("", key,
                                    (short) ((seed | radixMask) & (~seed | ~radixMask)));
                            int radix;
                            try {
                                try {
                                    if (false) {
                                        throw (InvocationTargetException) null;
                                    }
                                    // Again -1 - (-1 - p | -1 - 15) equals p & 15, keeping the
                                    // parsed number in 0..15, and (p & 1) + (p | 1) equals p + 1,
                                    // giving a radix from 1 to 16; for example a parsed 9 gives
                                    // radix 10, while radix 1 makes the next Integer.parseInt
                                    // throw NumberFormatException and take the ignored path.
                                    int parsed = -1 - (-1 - Integer.parseInt(radixText,
                                            (~333538829 & 0xd97a2e1 | ~228041441 & 0x13e1660d) ^ 0x1e76c4fc) | -1 - 15);
                                    radix = (parsed & 1) + (parsed | 1);
                                } catch (InvocationTargetException caught) {
                                    targetFailure = caught;
                                    break invocationFailed;
                                } catch (Exception caught) {
                                    ignoredException = caught;
                                    break ignored;
                                }
                            } catch (Throwable caught) {
                                failure = caught;
                                break failed;
                            }
                            int nameMask = (0x1f99ec67 | 0x2351890c) & (~530181223 | ~592546060);
                            String shiftText = ApkSignatureUtils.decryptName("",
                                    (short) (ClassHashes.classNameHash() ^ (nameMask | 0xc337a8d0) & (~nameMask | ~-1019762480)));
                            int shift;
                            int sum;
                            try {
                                try {
                                    if (false) {
                                        throw (InvocationTargetException) null;
                                    }
                                    // The arithmetic right shift drops the low 18 bits of the
                                    // parsed value and keeps its sign.
                                    shift = Integer.parseInt(shiftText, radix) >> 18;
                                    sum = base * base + base;
                                    int carry = shift * base * (base << 2);
                                    // The XOR/carry loop adds carry into sum without the +
                                    // operator, wrapping on overflow like ordinary addition; with
                                    // base 2 and shift 1, sum starts at 6, carry is 1 * 2 * 8 =
                                    // 16, and sum ends as 22.
                                    while (carry != 0) {
                                        int partial = sum ^ carry;
                                        carry = (sum & carry) << 1;
                                        sum = partial;
                                    }
                                } catch (InvocationTargetException caught) {
                                    targetFailure = caught;
                                    break invocationFailed;
                                } catch (Exception caught) {
                                    ignoredException = caught;
                                    break ignored;
                                }
                            } catch (Throwable caught) {
                                failure = caught;
                                break failed;
                            }
                            // Continuing that example, argument is 22 + 8 * 4 = 54; an int shift
                            // count uses only its low five bits, and products wrap on overflow.
                            int argument = sum + (base << 2) * (base << shift);
                            int classMask1 = ~-1631140790 & 0x613928c6 | ~1631135942 & 0x9ec6c44a;
                            int classMask2 = 0x1e30003a ^ 0x4dd01097 ^ 0xac1fb2c7;
                            int keySeed1 = LongKeyStore.getKeyInt();
                            int keySeed2 = LongKeyStore.getKeyInt();
                            String helperClassName = SignatureVerifier.decryptString("",
                                    (short) ((keySeed1 | classMask1) & (~keySeed1 | ~classMask1)),
                                    (short) (~classMask2 & keySeed2 | ~keySeed2 & classMask2));
                            Class helperClass;
                            Class[] paramTypes;
                            Object[] args;
                            try {
                                try {
                                    if (false) {
                                        throw (InvocationTargetException) null;
                                    }
                                    helperClass = Class.forName(helperClassName);
                                    // The helper must take exactly one int parameter; the argument
                                    // is boxed to Integer for Method.invoke.
                                    paramTypes = new Class[]{int.class};
                                    args = new Object[]{argument};
                                } catch (InvocationTargetException caught) {
                                    targetFailure = caught;
                                    break invocationFailed;
                                } catch (Exception caught) {
                                    ignoredException = caught;
                                    break ignored;
                                }
                            } catch (Throwable caught) {
                                failure = caught;
                                break failed;
                            }
                            int keyMask = 0x2f18bbc1 ^ 0x5f877b04 ^ 0x709fc32e;
                            int seed2 = SecureRandomSource.nextInt2();
                            short nameKey = (short) ((seed2 | keyMask) & (~seed2 | ~keyMask));
                            // The buffer has one slot per source char, and index counts the code
                            // points actually decoded, so the String below uses exactly that many.
                            int[] codes = new int["".length()];
                            CodePointReader reader = new CodePointReader("");
                            int index = 0;
                            while (reader.hasNext()) {
                                int cp = reader.nextChar();
                                CharCodec codec = CharCodec.forChar(cp);
                                int value = codec.decode(cp);
                                short tableKey = StringDecoder2.lookupTable[index % StringDecoder2.lookupTable.length];
                                // (k & k) + (k | k) equals 2k, and the next line adds index, so
                                // each offset is twice nameKey plus the position. That offset is
                                // XORed with the table entry and added to the code point by the
                                // carry loop.
                                int doubled = (nameKey & nameKey) + (nameKey | nameKey);
                                int offset = (doubled & index) + (doubled | index);
                                int mixed = (tableKey | offset) & (~tableKey | ~offset);
                                while (value != 0) {
                                    int partial = mixed ^ value;
                                    value = (mixed & value) << 1;
                                    mixed = partial;
                                }
                                codes[index] = codec.encode(mixed);
                                index++;
                            }
                            String helperMethodName = new String(codes, 0, index);
                            try {
                                try {
                                    // getDeclaredMethod finds the helper whatever its access, and
                                    // setAccessible lifts the access check; the null receiver
                                    // requires a static method.
                                    Method declaredMethod = helperClass.getDeclaredMethod(helperMethodName, paramTypes);
                                    Object returned;
                                    try {
                                        declaredMethod.setAccessible(true);
                                        returned = declaredMethod.invoke(null, args);
                                    } catch (InvocationTargetException caught) {
                                        // Rethrowing getCause surfaces what the helper itself
                                        // threw: an Exception is swallowed by the catch below, and
                                        // any other Throwable takes the failed path.
                                        throw caught.getCause();
                                    }
                                    // The helper must return an Integer; another type throws
                                    // ClassCastException, which is swallowed as an ordinary
                                    // Exception.
                                    int intValue = (Integer) returned;
                                    // (a | b) & (~a | ~b) equals a ^ b, so result becomes the
                                    // scrambled snapshot XOR the helper's return.
                                    this.result = (resultVal | intValue) & (~resultVal | ~intValue);
                                    // The target runs only after the first helper succeeds;
                                    // anything it throws arrives wrapped in
                                    // InvocationTargetException and goes to invocationFailed.
                                    method.invoke(null);
                                } catch (InvocationTargetException caught) {
                                    targetFailure = caught;
                                    break invocationFailed;
                                } catch (Exception caught) {
                                    ignoredException = caught;
                                }
                            } catch (Throwable caught) {
                                failure = caught;
                                break failed;
                            }
                        }
                        break normalExit;
                    }
                    try {
                        // Throws the target's own exception without declaring it, so the catch
                        // below stores it as failure and control falls into the report-and-rethrow
                        // path.
                        SneakyThrow.sneakyThrow(targetFailure.getTargetException());
                        break normalExit;
                    } catch (Throwable caught) {
                        failure = caught;
                    }
                }
                // Report the result before rethrowing the failure.
                int current = this.result;
                long tid = this.threadId;
                long mask = ~7209573474892520344L & 0x284a24651e5e101bL | ~2903172926513483803L & 0x640d8ce0a10c1b98L;
                int xorMask = (0x10d41a88 | 0x4e21a7c3) & (~282335880 | ~1310828483);
                // shifted is a constant moved left by the thread id masked with a constant; only
                // the low five bits of that count matter for an int shift.
                int shifted = ((xorMask | 0x5ef5bdd7) & (~xorMask | ~1593163223))
                        << (byte) (int) ((~5496547162622921612L & mask | ~mask & 0x4c47a885bf520b8cL) & tid);
                int finalArgument = (current | shifted) & (~current | ~shifted);
                int keyMaskA = ~210028999 & 0x4efb85ae | ~1325106606 & 0xc84c9c7;
                int keyMaskB = ~-1115633559 & keyMaskA | ~keyMaskA & 0xbd80c869;
                int seed = RandomSource.nextInt();
                short classKey = (short) ((seed | keyMaskB) & (~seed | ~keyMaskB));
                int[] classCodes = new int["".length()];
                CodePointReader classReader = new CodePointReader("");
                int classIndex = 0;
                while (classReader.hasNext()) {
                    int cp = classReader.nextChar();
                    CharCodec codec = CharCodec.forChar(cp);
                    // Each code point becomes its source value plus classKey XOR its position,
                    // re-encoded with the same CharCodec; the next line advances the position by
                    // one.
                    classCodes[classIndex] = codec.encode((classKey ^ classIndex) + codec.decode(cp));
                    classIndex = (classIndex & 1) + (classIndex | 1);
                }
                // A lookup or invoke failure in this path has no local handler, so it skips the
                // report and leaves through the outer catch in place of failure.
                Class<?> helperClass = Class.forName(new String(classCodes, 0, classIndex));
                Class[] paramTypes = {int.class};
                Object[] args = {finalArgument};
                int methodMaskA = 0x5390398f ^ 0x4bbf605b ^ 0xe7d0e138;
                int methodMaskB = ~-71290744 & 0x43fa8d0 | ~71280848 & 0xfbc03088;
                int hash1 = ClassHashes.classNameHash();
                short methodKey = (short) (~methodMaskA & hash1 | ~hash1 & methodMaskA);
                int hash2 = ClassHashes.classNameHash();
                short methodStep = (short) ((hash2 | methodMaskB) & (~hash2 | ~methodMaskB));
                int[] methodCodes = new int["".length()];
                CodePointReader methodReader = new CodePointReader("");
                int methodIndex = 0;
                while (methodReader.hasNext()) {
                    int cp = methodReader.nextChar();
                    CharCodec codec = CharCodec.forChar(cp);
                    int value = codec.decode(cp);
                    short tableKey = StringDecoder2.lookupTable[methodIndex % StringDecoder2.lookupTable.length];
                    // Here the per-character offset is 2 × methodKey plus position × methodStep,
                    // XORed with the table entry and then added to the code point.
                    int offset = (methodKey & methodKey) + (methodKey | methodKey) + methodIndex * methodStep;
                    int mixed = (tableKey | offset) & (~tableKey | ~offset);
                    while (value != 0) {
                        int partial = mixed ^ value;
                        value = (mixed & value) << 1;
                        mixed = partial;
                    }
                    methodCodes[methodIndex] = codec.encode(mixed);
                    methodIndex++;
                }
                Method declaredMethod = helperClass.getDeclaredMethod(new String(methodCodes, 0, methodIndex), paramTypes);
                Object returned;
                try {
                    declaredMethod.setAccessible(true);
                    returned = declaredMethod.invoke(null, args);
                } catch (InvocationTargetException caught) {
                    throw caught.getCause();
                }
                // The helper's return replaces result outright, unlike the XOR fold on the normal
                // path, and is reported before failure is thrown.
                this.result = (Integer) returned;
                ActivityTracker.report(this.result);
                throw failure;
            }
            // Report the final result.
            int current = this.result;
            // The -1 - (-1 - a | -1 - b) form equals a & b, so shiftBits is the thread id masked
            // by a constant and narrowed to a byte; only its low five bits matter as a shift
            // count.
            byte shiftBits = (byte) (int) (-1L - (-1L
                    - (~6777733326535505721L & 0x5e0f588cee79b736L | ~6777733326535505718L & 0x5e0f588cee79b739L)
                    | -1L - this.threadId));
            int xorMask = (0x590aa058 | 0x5d932337) & (~1493868632 | ~1569923895);
            int nameMask = (0x932f9e6 | 0xf6cd34fc) & (~154335718 | ~-154323716);
            short classKey = (short) (RandomSeed.getSeedInt() ^ (0x75552af5 ^ 0x8aaacb97));
            int seed = RandomSeed.getSeedInt();
            Class<?> helperClass = Class.forName(ApkSignatureUtils.decryptString("", classKey,
                    (short) ((seed | nameMask) & (~seed | ~nameMask))));
            Class[] paramTypes = {int.class};
            // The argument is result XOR a constant shifted left by shiftBits.
            Object[] args = {current ^ (~77169651 & xorMask | ~xorMask & 0x49983f3) << shiftBits};
            int methodMask = (0x31db601 | 0x739229f6) & (~52278785 | ~1938958838) ^ 0x8f7009e7;
            int seed2 = MersenneRandom.nextInt();
            Method declaredMethod = helperClass.getDeclaredMethod(
                    StringDecoder2.decodeOffset("", (short) (~methodMask & seed2 | ~seed2 & methodMask)), paramTypes);
            Object returned;
            try {
                declaredMethod.setAccessible(true);
                returned = declaredMethod.invoke(null, args);
            } catch (InvocationTargetException caught) {
                throw caught.getCause();
            }
            // The helper's return becomes the final result, and that value is what gets reported.
            this.result = (Integer) returned;
            ActivityTracker.report(this.result);
        } catch (Throwable thrown) {
            // rethrow lets any Throwable, checked or not, escape invokeReflective and run
            // unchanged, so it reaches the thread's uncaught-exception handling.
            throw rethrow(thrown);
        }
    }

    @Override
    public void run() {
        // Calling start runs this on a new thread; calling run directly performs the whole
        // sequence on the caller's thread.
        invokeReflective();
    }

    /**
     * The cast to the type parameter T is erased at run time, so the original Throwable is thrown
     * as is while Java's checked-exception rules treat it as unchecked; the RuntimeException
     * return type only allows callers to write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
