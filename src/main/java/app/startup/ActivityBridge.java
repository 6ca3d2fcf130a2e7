/*
 * A Kotlin one-argument function bound to an SCWebViewActivity. invoke passes its argument to
 * handleCase with a fixed selector. The one case that acts calls terminate on the activity when it
 * is given true, then throws NullPointerException through throw null.
 */
package app.startup;

import com.belrelor.shopping.SCWebViewActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ActivityBridge extends Lambda implements Function1 {
    public final SCWebViewActivity activity;

    public ActivityBridge(SCWebViewActivity activity) {
        super(1);
        this.activity = activity;
    }

    private Object handleCase(int selector, Object... args) {
        // The divisor is recomputed from MersenneRandom.nextInt on every call. Any remainder other
        // than the single case returns null.
        switch (selector % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            case 1722:
                if ((Boolean) args[0]) {
                    activity.terminate();
                    throw null;
                }
                return Unit.INSTANCE;
            default:
                return null;
        }
    }

    public Object dispatchCall(int selector, Object... args) {
        return handleCase(selector, args);
    }

    @Override
    public final Object invoke(Object value) {
        return handleCase(86848, value);
    }
}
