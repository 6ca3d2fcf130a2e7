package com.samsung.sds.uma.client.devkit.util;

import java.util.Iterator;

/**
 * Moves an {@link AsyncIterator.IterationListener} on: the next item, the end, or a failure.
 */
public class IteratorResolver {

    private Iterator<?> iterator;
    private AsyncIterator.IterationListener<Object> listener;

    public void setIterator(Iterator<?> iterator) {
        this.iterator = iterator;
    }

    @SuppressWarnings("unchecked")
    public void setListener(AsyncIterator.IterationListener<?> listener) {
        this.listener = (AsyncIterator.IterationListener<Object>) listener;
    }

    public void next() {
        if (iterator.hasNext()) {
            listener.run(this, iterator.next());
        } else {
            listener.onCompleted();
        }
    }

    public void abort() {
        listener.onFailed();
    }
}
