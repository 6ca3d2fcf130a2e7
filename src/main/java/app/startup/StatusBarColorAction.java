package app.startup;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsetsController;

import app.base.WindowInsetsHelper;

import com.belrelor.shopping.SplashActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StatusBarColorAction extends Lambda implements Function1 {
    public final SplashActivity activity;

    public StatusBarColorAction(SplashActivity s) {
        super(1);
        this.activity = s;
    }

    private Object execute(int action, Object... args) {
        try {
            switch (action % (0x6d7d84b9 ^ SwitchKeySource.nextInt())) {
                case 1722: {
                    View view = (View) args[0];
                    int seed = LongKeyStore.getKeyInt();
                    Intrinsics.checkNotNullParameter(view, ApkSignatureReader.decodeString("", (short) (~-23625 & seed | ~seed & ~0x5c48)));
                    Activity host = this.activity;
                    int seed2 = LongKeyStore.getKeyInt();
                    short base = (short) (~-27111 & seed2 | ~seed2 & ~0x69e6);
                    short step = (short) (LongKeyStore.getKeyInt() ^ 0xffff9291);
                    String encodedClass = "YeZgc\\V\037S^\\aQY^\027+VTYI[V"; // "android.content.Context"
                    int[] decoded = new int[encodedClass.length()];
                    CodePointReader reader = new CodePointReader(encodedClass);
                    int index = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.nextChar();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        decoded[index] = codec.encodeIndex(base + index + codec.subtractOffset(codePoint) - step);
                        index++;
                    }
                    Class<?> target = Class.forName(new String(decoded, 0, index));
                    Class[] parameterTypes = {int.class};
                    Object[] arguments = {com.belrelor.shopping.R.color.white};
                    int seed3 = RandomSource2.nextInt();
                    int seed4 = RandomSource2.nextInt();
                    Method method = target.getMethod(PairKeyDecoder.decode("(_'/\024J\006B" /* "getColor" */, (short) (~9502 & seed3 | ~seed3 & 0x251e),
                            (short) ((seed4 | 0x4866) & (~seed4 | ~18534))), parameterTypes);
                    Object color;
                    try {
                        method.setAccessible(true);
                        color = method.invoke(host, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    view.setBackgroundColor((Integer) color);
                    WindowInsetsController insetsController = host.getWindow().getInsetsController();
                    if (insetsController != null) {
                        WindowInsetsHelper.setLightSystemBars(insetsController);
                    }
                    return Unit.INSTANCE;
                }
                default:
                    return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public Object handle(int action, Object... args) {
        return this.execute(action, args);
    }

    @Override
    public final Object invoke(Object value) {
        return this.execute(160990, value);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
