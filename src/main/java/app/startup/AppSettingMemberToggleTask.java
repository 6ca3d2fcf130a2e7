/*
 * Handles the outcome of a FIDO request started from the member settings screen. invoke hands the
 * FidoCallbackData to dispatch, which branches on the ordinal of the callback's RequestState. For
 * ordinal 0 with a non-empty message, it saves key and value in the activity's shared preferences,
 * sets a flag, turns the biometric switch on and shows a custom toast. With an empty message, it
 * shows a cancellation toast and turns the switch off. Every other ordinal posts an
 * AppSettingFidoFailureAction to a Handler, and several class and method names are built at run
 * time and reached by reflection.
 */
package app.startup;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.AppSettingMemberActivity;

import app.prefs.AppPrefs;
import app.ui.callbacks.AppSettingFidoFailureAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AppSettingMemberToggleTask extends Lambda<Unit> implements Function1<FidoCallbackData, Unit> {
    /**
     * Screen whose preferences, binding and toasts the callback updates; it is also handed to the
     * failure action.
     */
    public final AppSettingMemberActivity activity;
    /**
     * Saved under a decoded preference name on the success path; it is checked for null there, not
     * in the constructor.
     */
    public final String key;
    /**
     * Saved under a second decoded preference name right after key, on the same path.
     */
    public final String value;

    public AppSettingMemberToggleTask(AppSettingMemberActivity appSettingMemberActivity, String key, String value) {
        // Arity one for the Kotlin Lambda base, matching Function1.
        super(1);
        this.activity = appSettingMemberActivity;
        this.key = key;
        this.value = value;
    }

    /**
     * Code is reduced modulo 0x6d7d84b9 XOR a value from MersenneRandom.nextInt(), and the
     * remainder picks the case. An unmatched remainder returns null. Every Throwable, including
     * checked ones unwrapped from reflective calls, leaves unchanged through rethrow.
     */
    private Object dispatch(int code, Object... args) {
        try {
            switch (code % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
                case 1722:
                    {
                        // A wrong type in args[0] gives ClassCastException, and an empty args
                        // gives ArrayIndexOutOfBoundsException; both pass out through rethrow.
                        FidoCallbackData callbackData = (FidoCallbackData) (Object) args[0];
                        int checkSeed = SecureRandomSource.nextInt2();
                        // (~K & s | ~s & K) is s XOR K, so checkBase is the low 16 bits of
                        // checkSeed ^ 0x475f.
                        short checkBase = (short) (~18271 & checkSeed | ~checkSeed & 0x475f);
                        short checkOffset = (short) (SecureRandomSource.nextInt2() ^ 0x7825);
                        int[] checkCodes = new int["".length()];
                        CharCursor checkCursor = new CharCursor("");
                        int checkLength = 0;
                        while (checkCursor.hasNext()) {
                            int ch = checkCursor.nextChar();
                            CharCodec codec = CharCodec.of(ch);
                            // (a & b) + (a | b) equals a + b, so each code point is lowered by
                            // checkBase plus its index and then raised by checkOffset.
                            checkCodes[checkLength] = codec.encode(codec.decode(ch) - ((checkBase & checkLength) + (checkBase | checkLength)) + checkOffset);
                            // Adds one through the same identity: for 2, (2 & 1) + (2 | 1) is 0 +
                            // 3 = 3.
                            checkLength = (checkLength & 1) + (checkLength | 1);
                        }
                        // Throws NullPointerException when callbackData is null, naming the
                        // parameter with the string just built.
                        Intrinsics.checkNotNullParameter(callbackData, new String(checkCodes, 0, checkLength));
                        RequestState status = callbackData.getStatus();
                        int ordinal = status.ordinal();
                        AppSettingMemberActivity memberActivity = this.activity;
                        // Ordinal 0 is split by whether the message is empty; any other ordinal
                        // goes to the default branch.
                        switch (ordinal) {
                            case 0:
                                {
                                    callbackData.getMessage();
                                    // A non-empty message takes the saving path and breaks out; an
                                    // empty one continues to the cancellation toast below.
                                    if (callbackData.getMessage().length() > 0) {
                                        AppPrefs preferenceStore = memberActivity.getPreferences();
                                        short nameSeed = (short) (RandomSource2.nextInt() ^ 0x57e3);
                                        int[] nameCodes = new int["".length()];
                                        CharCursor nameCursor = new CharCursor("");
                                        int nameLength = 0;
                                        while (nameCursor.hasNext()) {
                                            int ch = nameCursor.nextChar();
                                            CharCodec codec = CharCodec.of(ch);
                                            int decoded = codec.decode(ch);
                                            // Adds without the + operator.
                                            int sum = nameSeed;
                                            // Both operands are nameSeed, so the loop leaves twice
                                            // its value: for 3, 3 ^ 3 is 0 with carry 6, then 0 ^
                                            // 6 is 6 with carry 0.
                                            int carry = nameSeed;
                                            while (carry != 0) {
                                                int partial = sum ^ carry;
                                                carry = (sum & carry) << 1;
                                                sum = partial;
                                            }
                                            // Each code point is lowered by twice nameSeed plus
                                            // its index.
                                            nameCodes[nameLength] = codec.encode(decoded - (sum + nameLength));
                                            int increment = 1;
                                            // The same carry loop with 1 as the second operand, so
                                            // nameLength grows by one per character.
                                            while (increment != 0) {
                                                int next = nameLength ^ increment;
                                                increment = (nameLength & increment) << 1;
                                                nameLength = next;
                                            }
                                        }
                                        String paramName = new String(nameCodes, 0, nameLength);
                                        String key = this.key;
                                        // A null key throws here, before any preference is
                                        // written.
                                        Intrinsics.checkNotNullParameter(key, paramName);
                                        // Writes key under a name decoded with a seed from
                                        // LayoutOverride.read().
                                        AppPrefs.putString(preferenceStore.getPreferences(),
                                                TextDecoder.decode("\021)iI=d\037S_hjD\002b\012T\033\023cU\003c?L\011kO\033o", (short) (LayoutOverride.read() ^ 0xffffc822)),
                                                key);
                                        // Set between the two writes; the switch and toast follow
                                        // only if the second write returns.
                                        memberActivity.getPreferences().setFlag(true);
                                        SharedPreferences preferences = memberActivity.getPreferences().getPreferences();
                                        int prefSeed = OffsetSource.nextInt();
                                        AppPrefs.putString(preferences,
                                                StringDecoder2.decode("qthjdlplxioq\003wrup{w",
                                                (short) ((prefSeed | 0xffffa182) & (~prefSeed | ~-24190))), value);
                                        // Turns the switch on to match the values just saved.
                                        memberActivity.getBinding().biometricSwitch.setChecked(true);
                                        int argSeed = SecureRandomSource.nextInt2();
                                        short argBase = (short) (~16010 & argSeed | ~argSeed & 0x3e8a);
                                        short argStep = (short) (SecureRandomSource.nextInt2() ^ 0x1eb7);
                                        int[] argCodes = new int[""
                                                .length()];
                                        CharCursor argCursor = new CharCursor("");
                                        int argLength = 0;
                                        while (argCursor.hasNext()) {
                                            int ch = argCursor.nextChar();
                                            CharCodec codec = CharCodec.of(ch);
                                            int decoded = codec.decode(ch);
                                            // The table is indexed modulo its length, so indexes
                                            // wrap around it.
                                            short tableEntry = StringDecoder2.lookupTable[argLength % StringDecoder2.lookupTable.length];
                                            // The carry loop below turns this into argLength *
                                            // argStep + argBase.
                                            int sum = argLength * argStep;
                                            int carry = argBase;
                                            while (carry != 0) {
                                                int partial = sum ^ carry;
                                                carry = (sum & carry) << 1;
                                                sum = partial;
                                            }
                                            // (~a & b | ~b & a) is a XOR b, so each code point is
                                            // lowered by (index * argStep + argBase) ^ tableEntry.
                                            argCodes[argLength] = codec.encode(decoded - (~sum & tableEntry | ~tableEntry & sum));
                                            argLength = (argLength & 1) + (argLength | 1);
                                        }
                                        memberActivity.showCustomToast(new String(argCodes, 0, argLength));
                                        break;
                                    }
                                    // The toast context comes from the application singleton,
                                    // while the string is fetched through the activity's own
                                    // Application.
                                    ShpApplication shpApplication = ShpApplication.instance;
                                    Context context = shpApplication.getApplicationContext();
                                    Application activityApplication = memberActivity.getApplication();
                                    int classSeed = RandomSource2.nextInt();
                                    short classBase = (short) (~18282 & classSeed | ~classSeed & 0x476a);
                                    short classOffset = (short) (RandomSource2.nextInt() ^ 0x16cb);
                                    int[] classCodes = new int["*8/><73~4AAH:DK\006\034IIPBVS".length()];
                                    CharCursor classCursor = new CharCursor("*8/><73~4AAH:DK\006\034IIPBVS");
                                    int classLength = 0;
                                    while (classCursor.hasNext()) {
                                        int ch = classCursor.nextChar();
                                        CharCodec codec = CharCodec.of(ch);
                                        // Each code point is lowered by classBase plus its index
                                        // and then by classOffset.
                                        classCodes[classLength] = codec.encode(codec.decode(ch) - (classBase + classLength) - classOffset);
                                        int increment = 1;
                                        while (increment != 0) {
                                            int next = classLength ^ increment;
                                            increment = (classLength & increment) << 1;
                                            classLength = next;
                                        }
                                    }
                                    // If the decoded name matches no class, ClassNotFoundException
                                    // leaves through the outer catch.
                                    Class<?> targetClass = Class.forName(new String(classCodes, 0, classLength));
                                    Class[] parameterTypes = {int.class};
                                    // The resource id is boxed to Integer, and Method.invoke
                                    // unboxes it for the int parameter.
                                    Object[] arguments = {com.belrelor.shopping.R.string.app_fido_cancel};
                                    short methodSeed = (short) (OffsetSource.nextInt() ^ 0xffffeddd);
                                    int[] methodCodes = new int["EDP0NMAG=".length()];
                                    CharCursor methodCursor = new CharCursor("EDP0NMAG=");
                                    int methodLength = 0;
                                    while (methodCursor.hasNext()) {
                                        int ch = methodCursor.nextChar();
                                        CharCodec codec = CharCodec.of(ch);
                                        // Here the shift is methodSeed XOR the index rather than a
                                        // sum.
                                        methodCodes[methodLength] = codec.encode(codec.decode(ch) - (methodSeed ^ methodLength));
                                        int increment = 1;
                                        while (increment != 0) {
                                            int next = methodLength ^ increment;
                                            increment = (methodLength & increment) << 1;
                                            methodLength = next;
                                        }
                                    }
                                    // getMethod finds only public methods, inherited ones
                                    // included, with one int parameter.
                                    Method method = targetClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
                                    Object result;
                                    try {
                                        method.setAccessible(true);
                                        // The result is cast to String below, so the target must
                                        // return a String or null.
                                        result = method.invoke(activityApplication, arguments);
                                    } catch (InvocationTargetException e) {
                                        // Unwraps the target's own exception so callers see it
                                        // rather than the reflective wrapper.
                                        throw e.getCause();
                                    }
                                    // Duration 0 is Toast.LENGTH_SHORT.
                                    Toast.makeText(context, (String) result, 0).show();
                                    // Turns the switch off because nothing was saved on this path.
                                    memberActivity.getBinding().biometricSwitch.setChecked(false);
                                    break;
                                }
                            default:
                                {
                                    int baseSeed = RandomSource.nextInt();
                                    // (s | K) & (~s | ~K) equals s XOR K.
                                    short base = (short) ((baseSeed | 0xffffc2c9) & (~baseSeed | ~-15671));
                                    int stepSeed = RandomSource.nextInt();
                                    // ~-13925 is 0x3664, and the two terms keep the bits where
                                    // stepSeed and 0x3664 agree. step is therefore the low 16 bits
                                    // of the complement of stepSeed ^ 0x3664.
                                    short step = (short) (~-13925 & stepSeed | ~stepSeed & ~0x3664);
                                    int[] looperCodes = new int["+@^t\031\033>\020y\005h\016Ya\012\007<".length()];
                                    CharCursor looperCursor = new CharCursor("+@^t\031\033>\020y\005h\016Ya\012\007<");
                                    int looperLength = 0;
                                    while (looperCursor.hasNext()) {
                                        int ch = looperCursor.nextChar();
                                        CharCodec codec = CharCodec.of(ch);
                                        int decoded = codec.decode(ch);
                                        int scaled = looperLength * step;
                                        // Each code point is lowered by (index * step) XOR base.
                                        looperCodes[looperLength] = codec.encode(decoded - ((scaled | base) & (~scaled | ~base)));
                                        looperLength++;
                                    }
                                    Class<?> looperClass = Class.forName(new String(looperCodes, 0, looperLength));
                                    Class[] noTypes = new Class[0];
                                    Object[] noArgs = new Object[0];
                                    int nameSeed = RandomSource.nextInt();
                                    // getDeclaredMethod searches only methods declared by
                                    // looperClass itself, here with no parameters.
                                    Method declaredMethod = looperClass.getDeclaredMethod(StringDecoder.decodeString("po\177Ynw}\\\000\001\003y\007",
                                            (short) (~-6390 & nameSeed | ~nameSeed & ~0x18f5)), noTypes);
                                    Object looperResult;
                                    try {
                                        declaredMethod.setAccessible(true);
                                        // A null receiver means the reflected method must be
                                        // static.
                                        looperResult = declaredMethod.invoke(null, noArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    // The cast throws ClassCastException if the result is not a
                                    // Looper.
                                    Looper looper = (Looper) looperResult;
                                    Handler handler = new Handler(looper);
                                    // Built with the callback data, the constant 7 and the
                                    // activity, then handed to the handler together with 100L.
                                    AppSettingFidoFailureAction task = new AppSettingFidoFailureAction(callbackData, 7, memberActivity);
                                    int handlerSeed = KeySource.nextValue();
                                    Class<?> handlerClass = Class.forName(ApkSignatureUtils.decryptString("\036*\037,(!\033d$'az\022\036\023\032\022\036",
                                            (short) ((handlerSeed | 0xbdf) & (~handlerSeed | ~3039)), (short) (KeySource.nextValue() ^ 0x2564)));
                                    Class[] postTypes = new Class[2];
                                    int typeSeed = LayoutOverride.read();
                                    postTypes[0] = Class.forName(StringDecoder2.decodeOffset("~v\014xF\005{\011\003Kp\024\016\017\003\005\020\012",
                                            (short) (~-29673 & typeSeed | ~typeSeed & ~0x73e8)));
                                    // The second parameter type is primitive long, so the boxed
                                    // 100L is unboxed on invoke.
                                    postTypes[1] = long.class;
                                    Object[] postArgs = {task, 100L};
                                    int postSeed = SecureRandomSource.nextInt2();
                                    Method method = handlerClass.getMethod(SecurityCheckUtil.decodeString("\037\037 \"o\021\025\013 \015\011",
                                            (short) (~8975 & postSeed | ~postSeed & 0x230f)), postTypes);
                                    try {
                                        method.setAccessible(true);
                                        // Invokes the two-parameter method on this handler with
                                        // the task and 100L.
                                        method.invoke(handler, postArgs);
                                        break;
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                }
                        }
                        // Reached after any branch of the status switch, so this case returns
                        // Unit.
                        return Unit.INSTANCE;
                    }
                default:
                    // invoke then casts this null to Unit and passes it on.
                    return null;
            }
        } catch (Throwable thrown) {
            // rethrow declares no checked exception, so checked throwables pass through a method
            // that declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Gives outside access to dispatch with any code and arguments.
     */
    public Object invokeDispatch(int code, Object... args) {
        return this.dispatch(code, args);
    }

    @Override
    public final Unit invoke(FidoCallbackData argument) {
        // Sends the callback through dispatch with a fixed code; the result is Unit, or null if no
        // case matched.
        return (Unit) this.dispatch(95086, argument);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and the original object is
        // thrown.
        throw (T) thrown;
    }
}
