/*
 * Adapts a ComponentActivity to a zero-argument Kotlin function. Both invoke, with code 81355, and
 * dispatch go through one switch whose divisor XORs a constant with MersenneRandom.nextInt(). A
 * remainder of 1721 returns the activity's default creation extras; every other remainder returns
 * null.
 */
package app.startup;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Provides default ViewModel creation extras from the activity.
 */
public final class ViewModelExtrasProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public ViewModelExtrasProvider(ComponentActivity activity) {
        // The arity 0 given to Lambda matches Function0's no-argument invoke, and the activity is
        // kept for each later call.
        super(0);
        this.activity = activity;
    }

    private Object getViewModelExtras(int index, Object... args) {
        switch (index % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            case 1721:
                return activity.getDefaultViewModelCreationExtras();
            default:
                return null;
        }
    }


    public Object dispatch(int index, Object... args) {
        return getViewModelExtras(index, args);
    }

    @Override
    public final Object invoke() {

        return getViewModelExtras(81355);
    }
}
