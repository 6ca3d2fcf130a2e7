/*
 * Receives Android SpeechRecognizer callbacks for a SpeechRecognitionActivity and sends every one,
 * with its arguments boxed into an Object array, to the single private handle method under an
 * integer event code. handle reduces that code modulo a divisor derived from KeyBase.value() and
 * switches on the remainder. Its branches log, update the activity's binding views, hand result
 * bundles to the activity's static helpers, or restart listening after an early error. The
 * listener keeps no state besides the activity reference and reads the activity's binding,
 * speechRecognizer, listenStartTime and tag fields afresh on each call. Any Throwable raised
 * inside handle leaves unchecked and unwrapped.
 */
package app.startup;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import app.binding.SpeechRecognitionBinding;

import com.belrelor.shopping.R;
import com.belrelor.shopping.view.SpeechRecognitionActivity;

import logging.AppLogger;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Each RecognitionListener method only forwards a fixed code and its arguments to handle, so all
 * behaviour lives in the switch and not in the overrides.
 */
public final class SpeechRecognitionListener implements RecognitionListener {

    /**
     * Every branch reads its views, recognizer and timing fields from this activity; it is set
     * once by the constructor and never null-checked, so a null activity fails at the first field
     * access inside handle.
     */
    public final SpeechRecognitionActivity activity;

    public SpeechRecognitionListener(SpeechRecognitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBeginningOfSpeech() {
        // The literal is not a case label itself; handle maps it to one by taking a remainder, so
        // changing any of these codes or the value behind KeyBase changes which branch runs.
        handle(89958);
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
        // The buffer is wrapped so that handle sees it as args[0]; the branch that casts args[0]
        // to byte[] depends on that slot.
        handle(37786, new Object[]{buffer});
    }

    @Override
    public final void onEndOfSpeech() {
        handle(109221);
    }

    @Override
    public final void onError(int error) {
        // The int is autoboxed into args[0] as an Integer, and the branch that unboxes an Integer
        // from args[0] depends on that.
        handle(172380, error);
    }

    @Override
    public final void onEvent(int eventType, Bundle bundle) {
        // Event type and bundle arrive as args[0] and args[1], matching the branch that reads
        // args[1] as a Bundle.
        handle(10368, eventType, bundle);
    }

    @Override
    public final void onPartialResults(Bundle bundle) {
        handle(62604, bundle);
    }

    @Override
    public final void onReadyForSpeech(Bundle bundle) {
        handle(76343, bundle);
    }

    @Override
    public final void onResults(Bundle bundle) {
        handle(243853, bundle);
    }

    @Override
    public final void onRmsChanged(float rms) {
        // The float is boxed as a Float in args[0], the shape the branch that compares a level
        // against 3 and 10 casts to.
        handle(183442, rms);
    }

    /**
     * Gives outside callers access to handle; an Object[] passed here becomes handle's args array
     * directly rather than being wrapped again, so callers must supply arguments in the shape the
     * target branch casts. It returns null or throws.
     */
    public Object dispatch(int code, Object... args) {
        return handle(code, args);
    }

    // Every callback is routed here by its event code; the code is reduced to a case label at runtime.
    private Object handle(int code, Object... args) {
        // Everything runs inside one try so that checked exceptions from reflection, such as
        // ClassNotFoundException or NoSuchMethodException, and the cause unwrapped from
        // InvocationTargetException can leave without a throws clause through sneakyThrow.
        try {
            // The divisor is 0x6d7d84b9 XOR KeyBase.value(), so the mapping from event code to
            // label depends on that key; a divisor of zero throws ArithmeticException, and a
            // negative code yields a non-positive remainder that matches no label and falls to
            // default.
            switch (code % (0x6d7d84b9 ^ KeyBase.value())) {
                case 2086:
                    {
                        // The message is logged under the activity's tag after being decoded with
                        // a 16-bit key; (key | m) & (~key | ~m) keeps the bits set in exactly one
                        // operand, which is key ^ m: for key 0b1100 and m 0b1010 it gives 0b0110,
                        // and the short cast keeps the low 16 bits.
                        String tag = this.activity.tag;
                        int key = KeyShift.value();
                        AppLogger.logWithTag(tag, ShiftDecoder.decode("", (short) ((key | 0xffffa97c) & (~key | ~-22148))));
                        break;
                    }
                case 2088:
                    {
                        // args[0] must be a byte[] or null; any other type throws
                        // ClassCastException, which the outer catch rethrows.
                        byte[] buffer = (byte[]) args[0];
                        String tag = this.activity.tag;
                        // Both 16-bit keys come from KeyMask.value(): the first by a plain XOR,
                        // the second by the same XOR written in and-or form, and
                        // PairDecoder.decode takes the two together.
                        short first = (short) (KeyMask.value() ^ 0xffff81c7);
                        int key = KeyMask.value();
                        AppLogger.logWithTag(tag, PairDecoder.decode("", first, (short) ((key | 0xffffa295) & (~key | ~-23915))));
                        break;
                    }
                case 2127:
                    {
                        // Puts the screen into its retry state: statusView becomes INVISIBLE (4)
                        // and keeps its layout space, loadingView and voiceLevelView become GONE
                        // (8), and retryView becomes VISIBLE (0).
                        SpeechRecognitionActivity activity = this.activity;
                        SpeechRecognitionBinding statusBinding = activity.binding;
                        int key = KeyShift.value();
                        // name is decoded once and is used only as the property name in the
                        // exception thrown when activity.binding is still null.
                        String name = TableDecoder.rotate("",
                                (short) (~-25413 & key | ~key & ~0x6344));
                        // binding is re-read before each view because it is a mutable field of the
                        // activity; throwUninitializedPropertyAccessException always throws, so
                        // the following throw null only ends the path and is not reached.
                        if (statusBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(name);
                            throw null;
                        }
                        statusBinding.statusView.setVisibility(4);
                        SpeechRecognitionBinding loadingBinding = activity.binding;
                        if (loadingBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(name);
                            throw null;
                        }
                        loadingBinding.loadingView.setVisibility(8);
                        SpeechRecognitionBinding levelBinding = activity.binding;
                        if (levelBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(name);
                            throw null;
                        }
                        levelBinding.voiceLevelView.setVisibility(8);
                        SpeechRecognitionBinding retryBinding = activity.binding;
                        if (retryBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(name);
                            throw null;
                        }
                        retryBinding.retryView.setVisibility(0);
                        break;
                    }
                case 2128:
                    {
                        // Unboxing the Integer means a null or non-Integer args[0] fails here,
                        // before any view changes.
                        int error = (Integer) args[0];
                        // The time is taken once so that the 500 ms comparison below uses a single
                        // instant.
                        long currentTimeMillis = System.currentTimeMillis();
                        int state = SpeechRecognitionActivity.STATE;
                        SpeechRecognitionActivity activity = this.activity;
                        // The labeled block lets a successful restart jump past the logging code
                        // while still reaching the retry layout after it, which runs on every path
                        // through this branch that does not throw.
                        retry: {
                            // error code 7: try to start listening again
                            if (7 == error && currentTimeMillis - activity.listenStartTime < 500L) {
                                // failed is left either with the SecurityException from
                                // startListening or, when the recognizer is null, by the
                                // uninitialized-property exception thrown below; that catch
                                // handles only SecurityException, so the latter escapes through
                                // the outer catch.
                                failed: {
                                    SecurityException exception;
                                    try {
                                        // The restart reuses the activity's launching Intent as
                                        // the recognizer intent.
                                        SpeechRecognizer recognizer = activity.speechRecognizer;
                                        if (recognizer != null) {
                                            recognizer.startListening(activity.getIntent());
                                            break retry;
                                        }
                                    } catch (SecurityException e) {
                                        exception = e;
                                        break failed;
                                    }
                                    // shift is key ^ 0x176b in the form ~m & k | ~k & m, and each
                                    // code point gets shift ^ index added; for shift 0b0101 and
                                    // index 3 the added amount is 0b0110.
                                    int key = KeyOffset.value();
                                    short shift = (short) (~5995 & key | ~key & 0x176b);
                                    // The String is built from the first index entries of codes
                                    // only, so the array may be larger than what was written.
                                    int[] codes = new int["".length()];
                                    CodePointReader reader = new CodePointReader("");
                                    int index = 0;
                                    while (reader.hasNext()) {
                                        int codePoint = reader.next();
                                        Glyph glyph = Glyph.of(codePoint);
                                        codes[index] = glyph.fromValue(((shift | index) & (~shift | ~index)) + glyph.toValue(codePoint));
                                        index++;
                                    }
                                    String name = new String(codes, 0, index);
                                    try {
                                        Intrinsics.throwUninitializedPropertyAccessException(name);
                                        throw null;
                                    } catch (SecurityException e) {
                                        exception = e;
                                    }
                                }
                                // Picks a decoding routine by error value; each case derives its
                                // own 16-bit key from one of the Key providers and maps every code
                                // point through Glyph.toValue, an offset, and Glyph.fromValue.
                                String description;
                                switch (error) {
                                    case 1:
                                        description = TableDecoder.subtract("",
                                                (short) (KeyDelta.value() ^ 0x65bb));
                                        break;
                                    case 2:
                                        {
                                            int key = KeyBias.value();
                                            // shift is KeyBias.value() XOR a constant, written as
                                            // ~m & k | ~k & m.
                                            short shift = (short) (~8232 & key | ~key & 0x2028);
                                            int[] codes = new int["".length()];
                                            CodePointReader reader = new CodePointReader("");
                                            int index = 0;
                                            while (reader.hasNext()) {
                                                int codePoint = reader.next();
                                                Glyph glyph = Glyph.of(codePoint);
                                                int value = glyph.toValue(codePoint);
                                                // (a & b) + (a | b) equals a + b, because the AND
                                                // counts shared bits and the OR counts every set bit
                                                // once; so withShift is 3 * shift and offset is 3 *
                                                // shift + index, e.g. shift 2 and index 1 give 7.
                                                int doubled = shift + shift;
                                                int withShift = (doubled & shift) + (doubled | shift);
                                                int offset = (withShift & index) + (withShift | index);
                                                codes[index] = glyph.fromValue((offset & value) + (offset | value));
                                                // Adds 1 to index using XOR for the sum bits and
                                                // AND-shift for the carry until no carry is left;
                                                // index 3 becomes 2 with carry 2, then 0 with carry
                                                // 4, then 4 with carry 0.
                                                int increment = 1;
                                                while (increment != 0) {
                                                    int next = index ^ increment;
                                                    increment = (index & increment) << 1;
                                                    index = next;
                                                }
                                            }
                                            description = new String(codes, 0, index);
                                            break;
                                        }
                                    case 3:
                                        {
                                            // The subtracted amount per code point is 2 * shift +
                                            // index, because (s & s) + (s | s) is s + s.
                                            short shift = (short) (KeyShift.value() ^ 0xffff8f90);
                                            int[] codes = new int["".length()];
                                            CodePointReader reader = new CodePointReader("");
                                            int index = 0;
                                            while (reader.hasNext()) {
                                                int codePoint = reader.next();
                                                Glyph glyph = Glyph.of(codePoint);
                                                codes[index] = glyph.fromValue(glyph.toValue(codePoint) - ((shift & shift) + (shift | shift) + index));
                                                int increment = 1;
                                                while (increment != 0) {
                                                    int next = index ^ increment;
                                                    increment = (index & increment) << 1;
                                                    index = next;
                                                }
                                            }
                                            description = new String(codes, 0, index);
                                            break;
                                        }
                                    case 4:
                                        {
                                            int firstKey = KeyBias.value();
                                            // Both keys are KeyBias.value() XORed with different
                                            // constants in and-or form, and DualDecoder.decode
                                            // takes them as a pair.
                                            int secondKey = KeyBias.value();
                                            description = DualDecoder.decode("",
                                                    (short) ((firstKey | 0xb8c) & (~firstKey | ~2956)),
                                                    (short) ((secondKey | 0x6416) & (~secondKey | ~25622)));
                                            break;
                                        }
                                    case 5:
                                        {
                                            // The key is KeySalt.value() XOR a constant, and
                                            // TableDecoder.scramble does the whole decoding.
                                            int key = KeySalt.value();
                                            description = TableDecoder.scramble("",
                                                    (short) ((key | 0xffffbf69) & (~key | ~-16535)));
                                            break;
                                        }
                                    case 6:
                                        {
                                            short shift = (short) (KeyDelta.value() ^ 0x2a57);
                                            int[] codes = new int["".length()];
                                            CodePointReader reader = new CodePointReader("");
                                            int index = 0;
                                            while (reader.hasNext()) {
                                                int codePoint = reader.next();
                                                Glyph glyph = Glyph.of(codePoint);
                                                int value = glyph.toValue(codePoint);
                                                // The carry loop computes shift + index without
                                                // using +, so each value is reduced by shift +
                                                // index.
                                                int sum = shift;
                                                int carry = index;
                                                while (carry != 0) {
                                                    int next = sum ^ carry;
                                                    carry = (sum & carry) << 1;
                                                    sum = next;
                                                }
                                                codes[index] = glyph.fromValue(value - sum);
                                                int increment = 1;
                                                while (increment != 0) {
                                                    int next = index ^ increment;
                                                    increment = (index & increment) << 1;
                                                    index = next;
                                                }
                                            }
                                            description = new String(codes, 0, index);
                                            break;
                                        }
                                    case 7:
                                        {
                                            // base and step both come from KeyOffset.value() XORed
                                            // with different constants; because * binds tighter
                                            // than ^, sum starts as (index * step) ^ base, and the
                                            // carry loop then adds value to it.
                                            short base = (short) (KeyOffset.value() ^ 0x1f3);
                                            int key = KeyOffset.value();
                                            short step = (short) (~29552 & key | ~key & 0x7370);
                                            int[] codes = new int[""
                                                    .length()];
                                            CodePointReader reader = new CodePointReader("");
                                            int index = 0;
                                            while (reader.hasNext()) {
                                                int codePoint = reader.next();
                                                Glyph glyph = Glyph.of(codePoint);
                                                int value = glyph.toValue(codePoint);
                                                int sum = index * step ^ base;
                                                while (value != 0) {
                                                    int next = sum ^ value;
                                                    value = (sum & value) << 1;
                                                    sum = next;
                                                }
                                                codes[index] = glyph.fromValue(sum);
                                                // (index & 1) + (index | 1) is index + 1; index 4
                                                // gives 0 + 5 = 5.
                                                index = (index & 1) + (index | 1);
                                            }
                                            description = new String(codes, 0, index);
                                            break;
                                        }
                                    case 8:
                                        {
                                            int key = KeyBase.value();
                                            // base keeps the key bits where the constant has 1s
                                            // and inverts the others, which is the complement of
                                            // key XOR that constant; each code point becomes value
                                            // + base + index - step.
                                            short base = (short) (~-12460 & key | ~key & ~0x30ab);
                                            short step = (short) (KeyBase.value() ^ 0xffffd9ae);
                                            int[] codes = new int["".length()];
                                            CodePointReader reader = new CodePointReader("");
                                            int index = 0;
                                            while (reader.hasNext()) {
                                                int codePoint = reader.next();
                                                Glyph glyph = Glyph.of(codePoint);
                                                int value = glyph.toValue(codePoint);
                                                int sum = base + index;
                                                while (value != 0) {
                                                    int next = sum ^ value;
                                                    value = (sum & value) << 1;
                                                    sum = next;
                                                }
                                                codes[index] = glyph.fromValue(sum - step);
                                                index++;
                                            }
                                            description = new String(codes, 0, index);
                                            break;
                                        }
                                    case 9:
                                        {
                                            // mask cycles through TableDecoder.table by index
                                            // modulo its length, so an empty table throws
                                            // ArithmeticException; offset is base + index, and
                                            // each value is reduced by offset XOR mask.
                                            short base = (short) (KeySalt.value() ^ 0xffffc0b3);
                                            int[] codes = new int["".length()];
                                            CodePointReader reader = new CodePointReader("");
                                            int index = 0;
                                            while (reader.hasNext()) {
                                                int codePoint = reader.next();
                                                Glyph glyph = Glyph.of(codePoint);
                                                int value = glyph.toValue(codePoint);
                                                short mask = TableDecoder.table[index % TableDecoder.table.length];
                                                int offset = (base & index) + (base | index);
                                                codes[index] = glyph.fromValue(value - (~offset & mask | ~mask & offset));
                                                index = (index & 1) + (index | 1);
                                            }
                                            description = new String(codes, 0, index);
                                            break;
                                        }
                                    default:
                                        {
                                            int key = KeyShift.value();
                                            // Because + binds tighter than ^, each value gets
                                            // table[index] ^ (2 * base + index * step) added to
                                            // it.
                                            short base = (short) (~-32589 & key | ~key & ~0x7f4c);
                                            short step = (short) (KeyShift.value() ^ 0xffffccc9);
                                            int[] codes = new int["".length()];
                                            CodePointReader reader = new CodePointReader("");
                                            int index = 0;
                                            while (reader.hasNext()) {
                                                int codePoint = reader.next();
                                                Glyph glyph = Glyph.of(codePoint);
                                                int value = glyph.toValue(codePoint);
                                                codes[index] = glyph.fromValue((TableDecoder.table[index % TableDecoder.table.length]
                                                        ^ (base & base) + (base | base) + index * step) + value);
                                                index++;
                                            }
                                            description = new String(codes, 0, index);
                                            break;
                                        }
                                }
                                // This decodes the text placed before description, with keys from
                                // KeySalt: per code point the subtracted amount is table[index]
                                // XOR (index * step + base), and the addition is done by the carry
                                // loop.
                                int key = KeySalt.value();
                                short base = (short) (~-18002 & key | ~key & ~0x4651);
                                short step = (short) (KeySalt.value() ^ 0xffff9ec6);
                                int[] codes = new int["".length()];
                                CodePointReader reader = new CodePointReader("");
                                int index = 0;
                                while (reader.hasNext()) {
                                    int codePoint = reader.next();
                                    Glyph glyph = Glyph.of(codePoint);
                                    int value = glyph.toValue(codePoint);
                                    short mask = TableDecoder.table[index % TableDecoder.table.length];
                                    int sum = index * step;
                                    int carry = base;
                                    while (carry != 0) {
                                        int next = sum ^ carry;
                                        carry = (sum & carry) << 1;
                                        sum = next;
                                    }
                                    codes[index] = glyph.fromValue(value - (~sum & mask | ~mask & sum));
                                    index++;
                                }
                                new String(codes, 0, index).concat(description);
                                AppLogger.log(activity.tag);
                            }
                        }
                        // statusBinding is read before the name is decoded, and its null check
                        // comes after the decoding loop.
                        SpeechRecognitionBinding statusBinding = activity.binding;
                        int key = KeyTweak.value();
                        // base is the complement of key XOR a constant and step is a plain XOR;
                        // each code point becomes value - (base + index) - step.
                        short base = (short) (~-2157 & key | ~key & ~0x86c);
                        int stepKey = KeyTweak.value();
                        short step = (short) ((stepKey | 0xffffd008) & (~stepKey | ~-12280));
                        int[] codes = new int["".length()];
                        CodePointReader reader = new CodePointReader("");
                        int index = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            Glyph glyph = Glyph.of(codePoint);
                            int value = glyph.toValue(codePoint);
                            int sum = base;
                            int carry = index;
                            while (carry != 0) {
                                int next = sum ^ carry;
                                carry = (sum & carry) << 1;
                                sum = next;
                            }
                            codes[index] = glyph.fromValue(value - sum - step);
                            int increment = 1;
                            while (increment != 0) {
                                int next = index ^ increment;
                                increment = (index & increment) << 1;
                                index = next;
                            }
                        }
                        String name = new String(codes, 0, index);
                        if (statusBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(name);
                            throw null;
                        }
                        // These are the same four visibility changes as in the retry branch that
                        // makes no reflective call, followed by replacing the message text.
                        statusBinding.statusView.setVisibility(4);
                        SpeechRecognitionBinding loadingBinding = activity.binding;
                        if (loadingBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(name);
                            throw null;
                        }
                        loadingBinding.loadingView.setVisibility(8);
                        SpeechRecognitionBinding levelBinding = activity.binding;
                        if (levelBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(name);
                            throw null;
                        }
                        levelBinding.voiceLevelView.setVisibility(8);
                        SpeechRecognitionBinding retryBinding = activity.binding;
                        if (retryBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(name);
                            throw null;
                        }
                        retryBinding.retryView.setVisibility(0);
                        SpeechRecognitionBinding messageBinding = activity.binding;
                        if (messageBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(name);
                            throw null;
                        }
                        // the retry text is fetched from the activity through reflection
                        int classKey = KeyBase.value();
                        // The class and method are resolved by name on every call to this branch;
                        // a failed lookup throws ClassNotFoundException or NoSuchMethodException,
                        // which leaves through sneakyThrow.
                        Class<?> activityClass = Class.forName(PairDecoder.shift("\016\034\023\" \033\027b\030%%,\036(/j\000--4&:7" /* "android.content.Context" */,
                                (short) (~-28882 & classKey | ~classKey & ~0x70d1)));
                        // The single int.class parameter type must match getString(int) exactly,
                        // and the argument array carries the resource id boxed as an Integer.
                        Class[] parameterTypes = {int.class};
                        Object[] arguments = {R.string.voice_search_retry};
                        int methodKey = KeyDelta.value();
                        int methodStepKey = KeyDelta.value();
                        // getMethod finds public methods, inherited ones included; invoke then
                        // needs activity to be a Context instance, otherwise
                        // IllegalArgumentException escapes.
                        Method method = activityClass.getMethod(NameDecoder.decode("p&m\004]\023B\1770" /* "getString" */,
                                (short) ((methodKey | 0x54d6) & (~methodKey | ~21718)), (short) (~1383 & methodStepKey | ~methodStepKey & 0x567)), parameterTypes);
                        Object result;
                        try {
                            method.setAccessible(true);
                            result = method.invoke(activity, arguments);
                        } catch (InvocationTargetException e) {
                            // Rethrows the exception thrown inside getString, such as
                            // Resources.NotFoundException for an unknown id, instead of
                            // InvocationTargetException; the outer catch passes it on unchanged.
                            throw e.getCause();
                        }
                        String retryText = (String) result;
                        messageBinding.messageText.setText(retryText);
                        break;
                    }
                case 2130:
                    {
                        ((Integer) args[0]).intValue();
                        // args[1] must be a Bundle or null; the cast accepts null.
                        Bundle bundle = (Bundle) args[1];
                        String tag = this.activity.tag;
                        Objects.toString(bundle);
                        // Per code point, sum is 2 * shift + index, mixed is table[index] XOR sum
                        // in and-or form, and the carry loop then adds value to mixed.
                        short shift = (short) (KeyShift.value() ^ 0xffff9734);
                        int[] codes = new int["".length()];
                        CodePointReader reader = new CodePointReader("");
                        int index = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            Glyph glyph = Glyph.of(codePoint);
                            int value = glyph.toValue(codePoint);
                            short mask = TableDecoder.table[index % TableDecoder.table.length];
                            int sum = shift + shift;
                            int carry = index;
                            while (carry != 0) {
                                int next = sum ^ carry;
                                carry = (sum & carry) << 1;
                                sum = next;
                            }
                            int mixed = (mask | sum) & (~mask | ~sum);
                            while (value != 0) {
                                int next = mixed ^ value;
                                value = (mixed & value) << 1;
                                mixed = next;
                            }
                            codes[index] = glyph.fromValue(mixed);
                            int increment = 1;
                            while (increment != 0) {
                                int next = index ^ increment;
                                increment = (index & increment) << 1;
                                index = next;
                            }
                        }
                        AppLogger.logWithTag(tag, new String(codes, 0, index));
                        break;
                    }
                case 2192:
                    {
                        Bundle bundle = (Bundle) args[0];
                        // true is passed here and false in the other results branch, so the flag
                        // is the only difference between the two paths at this level.
                        SpeechRecognitionActivity.handleResults(this.activity, bundle, true);
                        break;
                    }
                case 2201:
                    {
                        Bundle bundle = (Bundle) args[0];
                        // The cast still checks that args[0] is a Bundle or null before
                        // showSearching runs.
                        SpeechRecognitionActivity.showSearching(this.activity);
                        break;
                    }
                case 2205:
                    {
                        Bundle bundle = (Bundle) args[0];
                        SpeechRecognitionActivity.handleResults(this.activity, bundle, false);
                        break;
                    }
                case 2206:
                    {
                        // Unboxing throws NullPointerException for a null args[0].
                        float level = (Float) args[0];
                        int key = KeyBase.value();
                        String name = PairDecoder.decode("", (short) ((key | 0xffff8abd) & (~key | ~-30019)),
                                (short) (KeyBase.value() ^ 0xffffc8bf));
                        SpeechRecognitionActivity activity = this.activity;
                        // Level bands: below 3 shows the first voice icon, 3 up to below 10 the
                        // second, and 10 or more calls showSearching and then shows the third;
                        // 2.5, 7.0 and 12.0 land in the first, second and third band, and NaN
                        // fails both comparisons and takes the last.
                        if (level < 3.0F) {
                            SpeechRecognitionBinding levelBinding = activity.binding;
                            if (levelBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException(name);
                                throw null;
                            }
                            levelBinding.voiceLevelView.setBackgroundResource(R.drawable.ico_voice_2_1_xh);
                            break;
                        }
                        if (level < 10.0F) {
                            SpeechRecognitionBinding levelBinding = activity.binding;
                            if (levelBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException(name);
                                throw null;
                            }
                            levelBinding.voiceLevelView.setBackgroundResource(R.drawable.ico_voice_2_2_xh);
                            break;
                        }
                        // showSearching runs for every sample of level 10 or more, not only the
                        // first one.
                        SpeechRecognitionActivity.showSearching(activity);
                        SpeechRecognitionBinding levelBinding = activity.binding;
                        if (levelBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(name);
                            throw null;
                        }
                        levelBinding.voiceLevelView.setBackgroundResource(R.drawable.ico_voice_2_3_xh);
                        break;
                    }
                default:
                    // A remainder with no label is ignored, and handle returns null.
                    return null;
            }
            return null;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; writing it as a throw statement lets this catch end
            // without a return value.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable, checked or not, without wrapping: the cast to T is unchecked and
     * erased, so the original exception object leaves handle even though handle declares no
     * checked exceptions.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
