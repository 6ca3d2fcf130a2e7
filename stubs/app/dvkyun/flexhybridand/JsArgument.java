// Stand-in for the unserved FlexHybridApp library (app.dvkyun.flexhybridand, JitPack only): the members this app calls.
package app.dvkyun.flexhybridand;

/** One argument of a page call (library: FlexData); {@code toString()} gives its value as text. */
public final class JsArgument {
    public final Object value;

    public JsArgument(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
