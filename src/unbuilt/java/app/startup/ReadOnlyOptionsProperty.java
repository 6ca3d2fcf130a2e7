/*
 * Pairs a stored value with the options it belongs to, and its overridden check throws
 * IllegalStateException once options.locked is set, so any change attempted after locking fails.
 */
package app.startup;

/**
 * Rejects changes once the options are locked.
 */
public final class ReadOnlyOptionsProperty extends wd.a_2<Object> {
    public final ResultListener options;

    public ReadOnlyOptionsProperty(Object obj, ResultListener options) {
        super(0);
        this.options = options;
        this.a = obj;
    }

    @Override
    public final void a(ae.j_2 property) {
        // The property argument must be non-null before the lock is examined.
        ud.Intrinsics.e(property, "property");
        if (options.locked) {
            throw new IllegalStateException("Cannot modify readonly DescriptorRendererOptions");
        }
    }
}
