package app.startup;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the default view model provider factory of the given activity.
 */
public final class ViewModelFactoryProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public ViewModelFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    public Object dispatch(int key, Object... args) {
        return dispatch2(key, args);
    }

    @Override
    public final Object invoke() {
        return dispatch2(188449, new Object[0]);
    }

    // Routes the call to the handler selected by the key.
    private Object dispatch2(int key, Object... args) {
        switch (key % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            case 1721:
                return this.activity.getDefaultViewModelProviderFactory();
            default:
                return null;
        }
    }
}
