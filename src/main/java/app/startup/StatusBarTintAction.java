/*
 * Colors a speech recognition screen's bottom bar and switches the system bars to a light
 * appearance. It is a one-argument Kotlin function: invoke passes its argument with a fixed
 * operation code to handleAction. handleAction picks a case from that code modulo a
 * MersenneRandom-derived key. That case looks up a method reflectively from names decoded at
 * runtime and calls it on the activity with R.color.white. It then uses the int result as the
 * bar's background color. Any throwable, checked or not, leaves through rethrow without being
 * wrapped.
 */
package app.startup;

import android.view.View;
import android.view.WindowInsetsController;

import app.base.WindowInsetsHelper;
import com.belrelor.shopping.R;
import com.belrelor.shopping.view.SpeechRecognitionActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StatusBarTintAction extends Lambda implements Function1 {

    public StatusBarTintAction(SpeechRecognitionActivity activity) {
        // super(1) declares the lambda's arity as one argument.
        super(1);
        this.activity = activity;
    }

    public final SpeechRecognitionActivity activity;

    // The case is selected by the operation code modulo a runtime key
    private final Object handleAction(int op, Object... args) {
        try {
            switch (op % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
                // Expects the View to tint, the argument shape invoke passes.
                case 1722:
                    View bottomBar = (View) args[0];
                    int sc = RandomSeed.getSeedInt();
                    Intrinsics.checkNotNullParameter(
                            bottomBar,
                            ApkSignatureReader.decodeString("", (short) ((sc | 0xffffe2e3) & (~sc | ~-7453))));

                    SpeechRecognitionActivity self = this.activity;
                    // The short cast sign-extends back to int, so a key with bit 15 set becomes
                    // negative.
                    int key = (short) (MersenneRandom.nextInt() ^ 0xfffffeba);
                    int target = MersenneRandom.nextInt();
                    // (~-23567 & t) | (~t & ~0x5c0e) equals ~(t ^ 0x5c0e), since ~-23567 is
                    // 0x5c0e.
                    Class<?> targetClass = Class.forName(CryptoUtils.decodeXorString("\032&\033($\035\027`\024\037\035\"\022\032\037Xl\027\025\032\012\034\027" /* "android.content.Context" */, (short) key, (short) (~-23567 & target | ~target & ~0x5c0e)));
                    int firstSeed = RandomSeed.getSeedInt();
                    int secondSeed = RandomSeed.getSeedInt();
                    String methodName = StringDecoder.decodeStringWithKeys("I\010XhU\023W\033" /* "getColor" */, (short) (~-20492 & firstSeed | ~firstSeed & ~0x500b), (short) (~-20009 & secondSeed | ~secondSeed & ~0x4e28));
                    Class[] paramTypes = new Class[]{int.class};
                    // getMethod finds only public methods, inherited ones included, and invoke
                    // then requires the activity to be an instance of targetClass.
                    Method m = targetClass.getMethod(methodName, paramTypes);
                    Object[] invokeArgs = new Object[]{R.color.white};
                    // Look up the color reflectively and tint the view with it
                    Object result;
                    try {
                        m.setAccessible(true);
                        result = m.invoke(self, invokeArgs);
                    } catch (InvocationTargetException t) {
                        // Unwrapping the cause lets callers see the invoked method's own exception
                        // rather than the reflection wrapper.
                        throw t.getCause();
                    }
                    // Unboxes the Integer that invoke returned; a null result would throw
                    // NullPointerException.
                    bottomBar.setBackgroundColor((int) result);
                    // getInsetsController may return null, and that case skips only the light-bar
                    // change.
                    WindowInsetsController insetsController = self.getWindow().getInsetsController();
                    if (insetsController != null) {
                        WindowInsetsHelper.setLightSystemBars(insetsController);
                    }
                    // Unit.INSTANCE is the function's result; codes that match no case return null
                    // instead.
                    return Unit.INSTANCE;
                default:
                    return null;
            }
        } catch (Throwable thrown) {
            // rethrow never returns normally; the throw in front just gives this catch block a
            // statement that ends it under Java's flow rules.
            throw rethrow(thrown);
        }
    }

    public Object perform(int op, Object... args) {
        return this.handleAction(op, args);
    }

    @Override
    public final Object invoke(Object p1) {
        // Wraps the single argument for handleAction under a fixed code; which case runs depends
        // on the MersenneRandom key.
        return this.handleAction(37420, new Object[]{p1});
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so checked exceptions such as
        // ClassNotFoundException pass through undeclared.
        throw (T) thrown;
    }
}
