/*
 * Stores and reads six shared-preference entries, three booleans and three strings, through one
 * private switch method. Both public entry points and dispatch pass an operation code to
 * handlePreferences. The code is reduced by a divisor that also depends on
 * MersenneRandom.nextInt(), so the case that runs is fixed only at run time; a remainder other
 * than 1 or 2 yields null. Case 1 copies values from a Properties object into the store through an
 * editor and commits. Case 2 reads six keys and returns them as a map of string pairs. The store
 * name, every key, and the reflected class and method names are rebuilt at run time from encoded
 * literals, and any failure is rethrown unchecked.
 */
package app.startup;

import android.content.Context;
import android.content.SharedPreferences;

import app.backup.BaseBackupManager;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;

public final class PreferenceSettings extends BaseBackupManager {
    public static PreferenceSettings instance;
    public static final SettingsCompanion helper = new SettingsCompanion();

    /**
     * The params layout depends on the case: params[0] is always the Context, and case 1 also
     * reads params[1] as a Properties. Case 1 leaves map null, so it returns null; only case 2
     * returns a map.
     */
    private Object handlePreferences(int operation, Object... params) {
        try {
            Map map = null;
            // A negative operation gives a negative remainder and falls to default. If the divisor
            // came out zero, the ArithmeticException would reach the outer catch and be rethrown.
            switch (operation % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
                case 1:
                    {
                        Context context = (Context) params[0];
                        Properties properties = (Properties) params[1];

                        short storeNameKey = (short) (PrimeSource.nextInt() ^ 0x5a90);
                        int storeNameSeed = PrimeSource.nextInt();
                        // The form (~c & s) | (~s & c) is bitwise s XOR c, so the offset is the
                        // low 16 bits of the seed XOR 0x376b. Key and offset take two successive
                        // PrimeSource values, so the order of these calls matters.
                        short storeNameOffset = (short) (~14187 & storeNameSeed | ~storeNameSeed & 0x376b);
                        // The array is sized by the literal's UTF-16 length, which bounds the
                        // code-point count from above. That is why the String is later built from
                        // storeNameLength and not from the full array.
                        int[] storeNameChars = new int["ndlnoioibtwkm{" /* "shopping_prefs" */.length()];
                        CodePointReader storeNameReader = new CodePointReader("ndlnoioibtwkm{" /* "shopping_prefs" */);
                        int storeNameLength = 0;
                        while (storeNameReader.hasNext()) {
                            int codePoint = storeNameReader.nextCodePoint();
                            CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                            int value = mapper.toValue(codePoint);
                            // Each code point is mapped to a value and has (key + index) + offset
                            // subtracted before it is mapped back. For example, at index 3 it
                            // loses key + 3 + offset.
                            storeNameChars[storeNameLength] = mapper.fromValue(value - (storeNameKey + storeNameLength) - storeNameOffset);
                            storeNameLength++;
                        }
                        String storeName = new String(storeNameChars, 0, storeNameLength);

                        int classNameSeed = SecureRandomSource.nextInt2();
                        // (c & s) | (~s & ~c) with c = 0x2b04 is the complement of s XOR 0x2b04,
                        // truncated to a short.
                        short classNameKey = (short) (~-11013 & classNameSeed | ~classNameSeed & ~0x2b04);
                        int[] classNameChars = new int["\006\022\013\030\020\011\007P\020\033\035\"\016\026\037Xx#%*\026('" /* "android.content.Context" */.length()];
                        CodePointReader classNameReader = new CodePointReader("\006\022\013\030\020\011\007P\020\033\035\"\016\026\037Xx#%*\026('" /* "android.content.Context" */);
                        int classNameLength = 0;
                        while (classNameReader.hasNext()) {
                            int codePoint = classNameReader.nextCodePoint();
                            CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                            // Here the per-index amount is key XOR index, not key + index, so the
                            // two loops cannot share a decoder.
                            classNameChars[classNameLength] = mapper.fromValue(mapper.toValue(codePoint) - (classNameKey ^ classNameLength));
                            classNameLength++;
                        }
                        // A name that resolves to no class throws ClassNotFoundException, which is
                        // rethrown by the outer catch.
                        Class<?> targetClass = Class.forName(new String(classNameChars, 0, classNameLength));

                        // The lookup signature is (decoded class, int), and the arguments are the
                        // decoded store name and 0. The two arrays must stay aligned in order and
                        // length.
                        Class[] parameterTypes = new Class[2];
                        short typeKey = (short) (PrimeSource.nextInt() ^ 0x3faf);
                        int typeSeed = PrimeSource.nextInt();
                        parameterTypes[0] = Class.forName(HashUtil.decryptString("\026qj9j\014eV3^glN)\022o" /* "java.lang.String" */, typeKey,
                                (short) (~24167 & typeSeed | ~typeSeed & 0x5e67)));
                        parameterTypes[1] = int.class;
                        Object[] arguments = {storeName, 0};
                        int methodSeed = PrimeSource.nextInt();
                        Method method = targetClass.getMethod(CryptoUtils.decodeString("xw\007g}w\011}}j\015\001\003\003\021\005\017\005\010\027" /* "getSharedPreferences" */,
                                (short) (~3986 & methodSeed | ~methodSeed & 0xf92)), parameterTypes);
                        Object store;
                        try {
                            method.setAccessible(true);
                            // The method is invoked on the Context from params[0]. Its result is
                            // cast to SharedPreferences below, so any other return type ends in a
                            // ClassCastException.
                            store = method.invoke(context, arguments);
                        } catch (InvocationTargetException e) {
                            // The wrapped cause is unwrapped so that callers see the original
                            // exception rather than the reflection wrapper.
                            throw e.getCause();
                        }
                        SharedPreferences.Editor editor = ((SharedPreferences) store).edit();

                        int firstFlagSeed = RandomSource.nextInt();
                        int firstFlagSeedOther = RandomSource.nextInt();
                        String firstFlagKey = PrefsManager.decodeString("y\017\026+8Nv\011\030\034=T`v\017" /* "pref_auto_login" */,
                                (short) (~-7286 & firstFlagSeed | ~firstFlagSeed & ~0x1c75),
                                (short) (~-4841 & firstFlagSeedOther | ~firstFlagSeedOther & ~0x12e8));
                        // A missing property gives null, and Boolean.parseBoolean(null) is false.
                        // A key absent from the Properties therefore overwrites the stored flag
                        // with false.
                        editor.putBoolean(firstFlagKey, Boolean.parseBoolean(properties.getProperty(firstFlagKey)));

                        int secondFlagSeed = OffsetSourceKey.nextInt();
                        short secondFlagShift = (short) (~11332 & secondFlagSeed | ~secondFlagSeed & 0x2c44);
                        int[] secondFlagChars = new int["@5@K8ONA<K@RLGWMSMFX^]S" /* "k_is_use_marketing_push" */.length()];
                        CodePointReader secondFlagReader = new CodePointReader("@5@K8ONA<K@RLGWMSMFX^]S" /* "k_is_use_marketing_push" */);
                        int secondFlagLength = 0;
                        while (secondFlagReader.hasNext()) {
                            int codePoint = secondFlagReader.nextCodePoint();
                            CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                            int value = mapper.toValue(codePoint);
                            // The short is promoted to int, so shift is three times the key with
                            // no short overflow. At index 2, the loop subtracts 3·key + 2.
                            int shift = secondFlagShift + secondFlagShift + secondFlagShift;
                            secondFlagChars[secondFlagLength] = mapper.fromValue(value - (shift + secondFlagLength));
                            secondFlagLength++;
                        }
                        String secondFlagKey = new String(secondFlagChars, 0, secondFlagLength);
                        editor.putBoolean(secondFlagKey, Boolean.parseBoolean(properties.getProperty(secondFlagKey)));

                        int thirdFlagSeed = SecureRandomSource.nextInt2();
                        // SingleKeyDecoder takes one key, which is the complement of seed XOR
                        // 0x5f35.
                        String thirdFlagKey = SingleKeyDecoder.decode("\004\007{}w\177\003\011\003\002\020~\014\020\011\014\022" /* "pref_finger_login" */,
                                (short) (~-24374 & thirdFlagSeed | ~thirdFlagSeed & ~0x5f35));
                        editor.putBoolean(thirdFlagKey, Boolean.parseBoolean(properties.getProperty(thirdFlagKey)));

                        int firstTextSeed = HashSource.nextInt();
                        String firstTextKey = PairKeyDecoder.decode("L\001'[\007P\001&f\006Cq" /* "pref_user_id" */,
                                (short) ((firstTextSeed | 0xffffe65f) & (~firstTextSeed | ~-6561)),
                                (short) (HashSource.nextInt() ^ 0xffffc0b0));
                        // A missing property passes null to putString, which
                        // SharedPreferences.Editor treats as removing the key.
                        editor.putString(firstTextKey, properties.getProperty(firstTextKey));

                        short secondTextShift = (short) (SecureRandomSource.nextInt2() ^ 0xffffaa6f);
                        int[] secondTextChars = new int["!\031yY-}+6yYKA\027\003q" /* "pref_login_type" */.length()];
                        CodePointReader secondTextReader = new CodePointReader("!\031yY-}+6yYKA\027\003q" /* "pref_login_type" */);
                        int secondTextLength = 0;
                        while (secondTextReader.hasNext()) {
                            int codePoint = secondTextReader.nextCodePoint();
                            CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                            int value = mapper.toValue(codePoint);
                            // KeyTable.values is cycled by index modulo its length, so keys longer
                            // than the table reuse entries from the start. An empty table would
                            // throw ArithmeticException here.
                            short tableValue = KeyTable.values[secondTextLength % KeyTable.values.length];
                            int shift = secondTextShift + secondTextLength;
                            // The subtracted amount is the table entry XOR (key + index), unlike
                            // the plain sums used in the other loops.
                            secondTextChars[secondTextLength] = mapper.fromValue(value - (tableValue ^ shift));
                            secondTextLength++;
                        }
                        String secondTextKey = new String(secondTextChars, 0, secondTextLength);
                        editor.putString(secondTextKey, properties.getProperty(secondTextKey));

                        String thirdTextKey = PairKeyDecoder.decodeAlternate(";\0018}:\002X\032_\016\\\033" /* "pref_cust_id" */,
                                (short) (RandomSeed.getSeedInt() ^ 0x6add), (short) (RandomSeed.getSeedInt() ^ 0x7652));
                        editor.putString(thirdTextKey, properties.getProperty(thirdTextKey));
                        // commit writes all six edits together and synchronously before the case
                        // ends. The method then returns null, because map was never set.
                        editor.commit();
                        break;
                    }
                case 2:
                    {
                        Context context = (Context) params[0];

                        int storeNameSeed = LongKeyStore.getKeyInt();
                        // This is the XOR identity again: the result is the low 16 bits of the
                        // seed XOR 0xd9a4.
                        short storeNameKey = (short) ((storeNameSeed | 0xffffd9a4) & (~storeNameSeed | ~-9820));
                        int[] storeNameChars = new int["\003y\001\003\004~\004~w\011\014\000\002\020" /* "shopping_prefs" */.length()];
                        CodePointReader storeNameReader = new CodePointReader("\003y\001\003\004~\004~w\011\014\000\002\020" /* "shopping_prefs" */);
                        int storeNameLength = 0;
                        while (storeNameReader.hasNext()) {
                            int codePoint = storeNameReader.nextCodePoint();
                            CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                            int value = mapper.toValue(codePoint);
                            // This decoder subtracts key + index and has no separate offset.
                            storeNameChars[storeNameLength] = mapper.fromValue(value - (storeNameKey + storeNameLength));
                            storeNameLength++;
                        }
                        String storeName = new String(storeNameChars, 0, storeNameLength);

                        int classNameSeed = HashSource.nextInt();
                        short classNameKey = (short) (~-27225 & classNameSeed | ~classNameSeed & ~0x6a58);
                        int[] classNameChars = new int["\031%\032'#\034\026_\023\036\034!\021\031\036Wk\026\024\031\011\033\026" /* "android.content.Context" */.length()];
                        CodePointReader classNameReader = new CodePointReader("\031%\032'#\034\026_\023\036\034!\021\031\036Wk\026\024\031\011\033\026" /* "android.content.Context" */);
                        int classNameLength = 0;
                        while (classNameReader.hasNext()) {
                            int codePoint = classNameReader.nextCodePoint();
                            CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                            int value = mapper.toValue(codePoint);
                            int shift = classNameKey + classNameKey;
                            // This loop adds rather than subtracts: 2·key + index is added to each
                            // value. At index 4, for example, the value grows by 2·key + 4.
                            classNameChars[classNameLength] = mapper.fromValue(shift + classNameLength + value);
                            classNameLength++;
                        }
                        Class<?> targetClass = Class.forName(new String(classNameChars, 0, classNameLength));

                        Class[] parameterTypes = new Class[2];
                        int typeSeed = HashSource.nextInt();
                        // This is the complement of seed XOR 0x7d61. The offset on the next line
                        // comes from a second HashSource value, so the call order fixes both.
                        short typeKey = (short) (~-32098 & typeSeed | ~typeSeed & ~0x7d61);
                        short typeOffset = (short) (HashSource.nextInt() ^ 0xffffdacd);
                        int[] typeChars = new int["91G3\001@6D>\006,NMEKE" /* "java.lang.String" */.length()];
                        CodePointReader typeReader = new CodePointReader("91G3\001@6D>\006,NMEKE" /* "java.lang.String" */);
                        int typeLength = 0;
                        while (typeReader.hasNext()) {
                            int codePoint = typeReader.nextCodePoint();
                            CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                            int value = mapper.toValue(codePoint) - (typeKey + typeLength);
                            // First key + index is subtracted, then the offset is added. The net
                            // shift per code point is offset − key − index.
                            typeChars[typeLength] = mapper.fromValue(value + typeOffset);
                            typeLength++;
                        }
                        parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
                        parameterTypes[1] = int.class;
                        Object[] arguments = {storeName, 0};
                        int methodSeed = PrimeSource.nextInt();
                        // KeyTable.decode takes one key, the XOR of the seed with 0x3721.
                        Method method = targetClass.getMethod(KeyTable.decode("\011\033w5Ea\025CgJmAsguI-\017XU" /* "getSharedPreferences" */,
                                (short) ((methodSeed | 0x3721) & (~methodSeed | ~14113))), parameterTypes);
                        Object store;
                        try {
                            method.setAccessible(true);
                            store = method.invoke(context, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        SharedPreferences preferences = (SharedPreferences) store;
                        // The six slots are filled in fixed order: three booleans, then three
                        // strings. mapOf receives them in that order.
                        Pair[] entries = new Pair[6];

                        short firstFlagShift = (short) (HashSource.nextInt() ^ 0xffff96a6);
                        int[] firstFlagChars = new int["\001\002ttlm\000~xgsulmq" /* "pref_auto_login" */.length()];
                        CodePointReader firstFlagReader = new CodePointReader("\001\002ttlm\000~xgsulmq" /* "pref_auto_login" */);
                        int firstFlagLength = 0;
                        while (firstFlagReader.hasNext()) {
                            int codePoint = firstFlagReader.nextCodePoint();
                            CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                            int value = mapper.toValue(codePoint);
                            // The shift is three times the key plus the index, and it is added to
                            // each value.
                            int shift = firstFlagShift + firstFlagShift + firstFlagShift + firstFlagLength;
                            firstFlagChars[firstFlagLength] = mapper.fromValue(shift + value);
                            firstFlagLength++;
                        }
                        String firstFlagKey = new String(firstFlagChars, 0, firstFlagLength);
                        // Only this flag defaults to true when absent. The other two flags default
                        // to false, and the strings to an empty string. Every value is turned into
                        // a String, so the map is String to String.
                        String firstFlagValue = String.valueOf(preferences.getBoolean(firstFlagKey, true));
                        entries[0] = new Pair<>(firstFlagKey, firstFlagValue);

                        short secondFlagShift = (short) (RandomSource.nextInt() ^ 0xffffc859);
                        int[] secondFlagChars = new int["\021\004\015\026\001\026\023\004}\012}\015\005~\014\000\004|s\003\007\004x" /* "k_is_use_marketing_push" */.length()];
                        CodePointReader secondFlagReader = new CodePointReader("\021\004\015\026\001\026\023\004}\012}\015\005~\014\000\004|s\003\007\004x" /* "k_is_use_marketing_push" */);
                        int secondFlagLength = 0;
                        while (secondFlagReader.hasNext()) {
                            int codePoint = secondFlagReader.nextCodePoint();
                            CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                            // The sum key + index + value is computed in int from promoted shorts
                            // before it is mapped back.
                            secondFlagChars[secondFlagLength] = mapper.fromValue(secondFlagShift + secondFlagLength + mapper.toValue(codePoint));
                            secondFlagLength++;
                        }
                        String secondFlagKey = new String(secondFlagChars, 0, secondFlagLength);
                        String secondFlagValue = String.valueOf(preferences.getBoolean(secondFlagKey, false));
                        entries[1] = new Pair<>(secondFlagKey, secondFlagValue);

                        short thirdFlagShift = (short) (PrimeSource.nextInt() ^ 0x2aba);
                        int thirdFlagSeed = PrimeSource.nextInt();
                        short thirdFlagStep = (short) ((thirdFlagSeed | 0x2bd8) & (~thirdFlagSeed | ~11224));
                        int[] thirdFlagChars = new int[")s-s=\0159/\037\"\0022JdgDR" /* "pref_finger_login" */.length()];
                        CodePointReader thirdFlagReader = new CodePointReader(")s-s=\0159/\037\"\0022JdgDR" /* "pref_finger_login" */);
                        int thirdFlagLength = 0;
                        while (thirdFlagReader.hasNext()) {
                            int codePoint = thirdFlagReader.nextCodePoint();
                            CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                            int value = mapper.toValue(codePoint);
                            short tableValue = KeyTable.values[thirdFlagLength % KeyTable.values.length];
                            // The per-index amount grows linearly: index·step + shift, then XORed
                            // with the cycled table entry. At index 0 it is shift XOR values[0].
                            int shift = thirdFlagLength * thirdFlagStep + thirdFlagShift;
                            thirdFlagChars[thirdFlagLength] = mapper.fromValue(value - (shift ^ tableValue));
                            thirdFlagLength++;
                        }
                        String thirdFlagKey = new String(thirdFlagChars, 0, thirdFlagLength);
                        String thirdFlagValue = String.valueOf(preferences.getBoolean(thirdFlagKey, false));
                        entries[2] = new Pair<>(thirdFlagKey, thirdFlagValue);

                        int firstTextSeed = LongKeyStore.getKeyInt();
                        short firstTextShift = (short) ((firstTextSeed | 0xffffd21c) & (~firstTextSeed | ~-11748));
                        int firstTextSeedOther = LongKeyStore.getKeyInt();
                        short firstTextOffset = (short) ((firstTextSeedOther | 0xffffb950) & (~firstTextSeedOther | ~-18096));
                        int[] firstTextChars = new int["|\177suo\006\005x\006t\177{" /* "pref_user_id" */.length()];
                        CodePointReader firstTextReader = new CodePointReader("|\177suo\006\005x\006t\177{" /* "pref_user_id" */);
                        int firstTextLength = 0;
                        while (firstTextReader.hasNext()) {
                            int codePoint = firstTextReader.nextCodePoint();
                            CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                            // This is the same form as the case 1 store-name loop: (key + index) +
                            // offset is subtracted.
                            firstTextChars[firstTextLength] = mapper.fromValue(mapper.toValue(codePoint) - (firstTextShift + firstTextLength) - firstTextOffset);
                            firstTextLength++;
                        }
                        String firstTextKey = new String(firstTextChars, 0, firstTextLength);
                        String firstTextValue = String.valueOf(preferences.getString(firstTextKey, ""));
                        entries[3] = new Pair<>(firstTextKey, firstTextValue);

                        short secondTextShift = (short) (SecureRandomSource.nextInt2() ^ 0xffff8da8);
                        int[] secondTextChars = new int["fiY[Q__Xgm[qsk]" /* "pref_login_type" */.length()];
                        CodePointReader secondTextReader = new CodePointReader("fiY[Q__Xgm[qsk]" /* "pref_login_type" */);
                        int secondTextLength = 0;
                        while (secondTextReader.hasNext()) {
                            int codePoint = secondTextReader.nextCodePoint();
                            CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                            // Here the key is XORed with the index, not added to it.
                            secondTextChars[secondTextLength] = mapper.fromValue(mapper.toValue(codePoint) - (secondTextShift ^ secondTextLength));
                            secondTextLength++;
                        }
                        String secondTextKey = new String(secondTextChars, 0, secondTextLength);
                        String secondTextValue = String.valueOf(preferences.getString(secondTextKey, ""));
                        entries[4] = new Pair<>(secondTextKey, secondTextValue);

                        int thirdTextSeed = SecureRandomSource.nextInt2();
                        int thirdTextSeedOther = SecureRandomSource.nextInt2();
                        // Each decoder argument is an XOR of a SecureRandomSource value with a
                        // constant. The second uses the (s | c) & (~s | ~c) form.
                        String thirdTextKey = HashUtil.decryptString("#.*46C^eocvz" /* "pref_cust_id" */, (short) (~-21139 & thirdTextSeed | ~thirdTextSeed & ~0x5292),
                                (short) ((thirdTextSeedOther | 0xffffe757) & (~thirdTextSeedOther | ~-6313)));
                        String thirdTextValue = String.valueOf(preferences.getString(thirdTextKey, ""));
                        entries[5] = new Pair<>(thirdTextKey, thirdTextValue);
                        // If two decoded keys were equal, Kotlin's mapOf keeps the value of the
                        // later pair, leaving fewer than six entries.
                        map = MapsKt.mapOf(entries);
                        break;
                    }
                default:
                    return null;
            }
            return map;
        } catch (Throwable e) {
            // rethrow never returns because it throws itself. The throw keyword only satisfies the
            // compiler's need for the method to end here.
            throw rethrow(e);
        }
    }


    /**
     * Exposes the same switch to callers with any code and any params. The result depends on the
     * run-time remainder exactly as it does for the named methods.
     */
    public Object dispatch(int operation, Object... params) {
        return handlePreferences(operation, params);
    }

    @Override
    public final void restoreFromProperties(Context context, Properties properties) {
        // The context and properties fill params[0] and params[1], and the return value is
        // discarded.
        handlePreferences(227919, context, properties);
    }

    public final Map<String, String> loadPreferences(Context context) {
        // The cast is unchecked. The result is null when the remainder selects case 1 or the
        // default branch.
        Object result = handlePreferences(167508, context);
        return (Map) result;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, the cast is never checked at run time. The original throwable,
        // checked or not, escapes with its type unchanged.
        throw (T) thrown;
    }
}
