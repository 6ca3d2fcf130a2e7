package com.samsung.sds.uma.client.devkit.util;

/**
 * Walks the nested requests of an UMA operation one at a time; each item answers later, through its resolver.
 */
public final class AsyncIterator {

    private AsyncIterator() {
    }

    public interface IterationListener<T> {
        /** Handles one item; the handler calls {@link IteratorResolver#next()} or {@link IteratorResolver#abort()}. */
        void run(IteratorResolver resolver, T item);

        void onCompleted();

        void onFailed();
    }
}
