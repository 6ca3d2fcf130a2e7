/*
 * Builds an Intent from names decoded at run time, hands it to a SpeechRecognitionActivity through
 * reflection, then calls startListening, all as a Kotlin no-argument lambda. invoke passes a fixed
 * selector to route. The work runs only when that selector's remainder lands on case 1721, which
 * returns Unit.INSTANCE; any other remainder returns null. Class names, method names, the Uri
 * scheme and the Intent action are each decoded per character or through helper decoders, using
 * keys from the seed classes. Exceptions from the reflective calls are unwrapped and rethrown as
 * they are.
 */
package app.startup;

import android.content.Intent;
import android.net.Uri;

import com.belrelor.shopping.view.SpeechRecognitionActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SpeechRecognitionAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public SpeechRecognitionAction(SpeechRecognitionActivity speechRecognitionActivity) {
        // Arity 0 matches Function0.
        super(0);
        this.activity = speechRecognitionActivity;
    }

    // Calls are routed by selector; only the case matching the computed index runs.
    private Object route(int i, Object... args) {
        try {
            // The remainder of the selector by a divisor derived from DispatchSeed picks the case.
            // The whole switch sits in a try, so checked exceptions from reflection leave through
            // rethrow unchanged.
            switch (i % (0x6d7d84b9 ^ DispatchSeed.value())) {
                case 1721:
                    {
                        SpeechRecognitionActivity speechRecognitionActivity = this.activity;
                        short classKey = (short) (DispatchSeed.value() ^ 0xffffb4f6);
                        int classSeed = DispatchSeed.value();
                        // The class name is decoded with two keys built from DispatchSeed. The
                        // second key is the seed XORed with a constant, written as (a | b) & (~a |
                        // ~b).
                        Class<?> clazz = Class.forName(TextDecoder.decode("VM\034%!\"\\m\027\022~a7Y\034S\013t\026\007m%\"" /* "android.content.Context" */, classKey,
                                (short) ((classSeed | 0xffffd456) & (~classSeed | ~-11178))));
                        Class[] parameterTypes = new Class[0];
                        Object[] params = new Object[0];
                        int offsetSeed = OffsetSeed.value();
                        short nameKey = (short) (~17119 & offsetSeed | ~offsetSeed & 0x42df);
                        int[] nameCodes = new int["\037\036.\013\035 ) '&\020$1*" /* "getPackageName" */.length()];
                        CodePointReader nameReader = new CodePointReader("\037\036.\013\035 ) '&\020$1*" /* "getPackageName" */);
                        int nameLength = 0;
                        while (nameReader.hasNext()) {
                            int cp = nameReader.next();
                            CharTable table = CharTable.of(cp);
                            int index = table.indexOf(cp);
                            // (k & k) + (k | k) is 2k. The carry loop then adds the position,
                            // because repeating a ^ b with carry (a & b) << 1 until no carry
                            // remains is plain addition. For nameKey 3 at position 2, shift
                            // becomes 6 + 2 = 8.
                            int shift = (nameKey & nameKey) + (nameKey | nameKey);
                            int carry = nameLength;
                            while (carry != 0) {
                                int sum = shift ^ carry;
                                carry = (shift & carry) << 1;
                                shift = sum;
                            }
                            // Each decoded character sits shift places before the encoded one
                            // within its CharTable.
                            nameCodes[nameLength] = table.codePointAt(index - shift);
                            nameLength++;
                        }
                        // getMethod with no parameter types finds a public no-argument method,
                        // including inherited ones.
                        Method getterMethod = clazz.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
                        Object getterResult;
                        try {
                            getterMethod.setAccessible(true);
                            // Called on the activity itself. Its result is cast to String and
                            // becomes the scheme-specific part of the Uri.
                            getterResult = getterMethod.invoke(speechRecognitionActivity, params);
                        } catch (InvocationTargetException cause) {
                            throw cause.getCause();
                        }
                        String schemePart = (String) getterResult;
                        int xorSeed = XorSeed.value();
                        short schemeKey = (short) (~-7947 & xorSeed | ~xorSeed & ~0x1f0a);
                        int[] schemeCodes = new int["\016~\177\006{\000}" /* "package" */.length()];
                        CodePointReader schemeReader = new CodePointReader("\016~\177\006{\000}" /* "package" */);
                        int schemeLength = 0;
                        while (schemeReader.hasNext()) {
                            int cp = schemeReader.next();
                            CharTable table = CharTable.of(cp);
                            int index = table.indexOf(cp);
                            // The two carry loops add schemeKey to itself twice, giving 3 ×
                            // schemeKey. total then adds the position, by the AND-plus-OR
                            // identity, and the table index. For key 2, position 1 and index 10,
                            // the result is 6 + 1 + 10 = 17.
                            int acc = schemeKey;
                            int carry = schemeKey;
                            while (carry != 0) {
                                int sum = acc ^ carry;
                                carry = (acc & carry) << 1;
                                acc = sum;
                            }
                            int carry2 = schemeKey;
                            while (carry2 != 0) {
                                int sum = acc ^ carry2;
                                carry2 = (acc & carry2) << 1;
                                acc = sum;
                            }
                            int total = (acc & schemeLength) + (acc | schemeLength);
                            while (index != 0) {
                                int sum = total ^ index;
                                index = (total & index) << 1;
                                total = sum;
                            }
                            schemeCodes[schemeLength] = table.codePointAt(total);
                            schemeLength++;
                        }
                        // The fragment is null, so the Uri carries only the decoded scheme and the
                        // getter's string.
                        Uri uri = Uri.fromParts(new String(schemeCodes, 0, schemeLength), schemePart, null);
                        short actionKey = (short) (ShiftSeed.value() ^ 0xffffe713);
                        int[] actionCodes = new int["Q]R_[TN\027[LZYMQIT\016 .-($\035\032, %#3\027\027%\021\030\032 +\036\017\035\034\020\024\014\027" /* "android.settings.APPLICATION_DETAILS_SETTINGS" */.length()];
                        CodePointReader actionReader = new CodePointReader("Q]R_[TN\027[LZYMQIT\016 .-($\035\032, %#3\027\027%\021\030\032 +\036\017\035\034\020\024\014\027" /* "android.settings.APPLICATION_DETAILS_SETTINGS" */);
                        int actionLength = 0;
                        while (actionReader.hasNext()) {
                            int cp = actionReader.next();
                            CharTable table = CharTable.of(cp);
                            int index = table.indexOf(cp);
                            // acc becomes actionKey plus the position plus the table index, adding
                            // one key fewer than the scheme decoding above.
                            int acc = actionKey;
                            int carry = actionLength;
                            while (carry != 0) {
                                int sum = acc ^ carry;
                                carry = (acc & carry) << 1;
                                acc = sum;
                            }
                            while (index != 0) {
                                int sum = acc ^ index;
                                index = (acc & index) << 1;
                                acc = sum;
                            }
                            actionCodes[actionLength] = table.codePointAt(acc);
                            actionLength++;
                        }
                        String action = new String(actionCodes, 0, actionLength);
                        // The decoded action and the Uri form the Intent that is handed to the
                        // activity below.
                        Intent intent = new Intent(action, uri);
                        ActivityTracker.reapEntries();
                        int hostSeed = ShiftSeed.value();
                        // Finds a public method on a class decoded by name, taking one parameter
                        // of a second decoded class type. It is then invoked on the activity with
                        // the Intent.
                        Class<?> clazz2 = Class.forName(IntegrityUtils.decryptString("?\002.r%U\006\006o4j^'\177Fq4]\036Y" /* "android.app.Activity" */,
                                (short) ((hostSeed | 0xffffc0dd) & (~hostSeed | ~-16163)), (short) (ShiftSeed.value() ^ 0xffffccb5)));
                        Class[] classArr = new Class[1];
                        int typeSeed = XorSeed.value();
                        classArr[0] = Class.forName(CryptoUtils.decodeOffsetString("ftkzxso:p}}\004v\000\007B^\004\013}\007\016" /* "android.content.Intent" */,
                                (short) (~-4839 & typeSeed | ~typeSeed & ~0x12e6), (short) (XorSeed.value() ^ 0xffff9196)));
                        Object[] invokeArgs = {intent};
                        int methodSeed = NameSeed.value();
                        Method intentMethod = clazz2.getMethod(MiscUtils.decodeString("tvdvyGj|r\000t\000\006" /* "startActivity" */,
                                (short) ((methodSeed | 0xffff9b82) & (~methodSeed | ~-25726))), classArr);
                        try {
                            intentMethod.setAccessible(true);
                            intentMethod.invoke(speechRecognitionActivity, invokeArgs);
                        } catch (InvocationTargetException cause2) {
                            throw cause2.getCause();
                        }
                        // Runs only after the reflective call returns normally; if that call
                        // throws, listening is not restarted.
                        speechRecognitionActivity.startListening();
                        return kotlin.Unit.INSTANCE;
                    }
                default:
                    return null;
            }
        } catch (Throwable thrown) {
            // rethrow never returns, so this throw only satisfies the compiler. T is inferred as
            // RuntimeException, so route needs no throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Public entry to route with any selector. Case 1721 ignores the arguments.
     */
    public Object dispatch(int i, Object... args) {
        return route(i, args);
    }

    @Override
    public final Object invoke() {
        // Fixed selector. It yields Unit.INSTANCE only when it maps to case 1721 under the current
        // seed, and null otherwise.
        return route(23689);
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Set once in the constructor; each reflective call and startListening target this instance.
     */
    public final SpeechRecognitionActivity activity;
}
