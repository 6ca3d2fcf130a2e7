/*
 * A ContextWrapper that adds no behavior; every call goes to the wrapped context.
 */
package device;

import android.content.Context;
import android.content.ContextWrapper;

public final class WrappedContext extends ContextWrapper {

    public WrappedContext(Context context) {
        super(context);
    }
}
