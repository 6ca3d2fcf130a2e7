package util;

import androidx.core.util.Pools;

import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedPool<T> extends Pools.SimplePool<T> {
    public final Object lock = new Object();

    public SynchronizedPool(int i) {
        super(i);
    }

    @Override // util.Pool
    public final boolean release(T instance) {
        Intrinsics.checkNotNullParameter(instance, "instance");
        synchronized (this.lock) {
            return super.release(instance);
        }
    }

    @Override // util.Pool
    public final T acquire() {
        T t;
        synchronized (this.lock) {
            t = (T) super.acquire();
        }
        return t;
    }
}
