package app.util.collections;

public final class ElementBuffer<T> {

    public int size;

    public final Object[] initial = new Object[5];

    // Starts out backed by the fixed initial array.
    public Object[] elements = this.initial;
}
