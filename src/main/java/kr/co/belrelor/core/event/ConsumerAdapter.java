package kr.co.belrelor.core.event;

import kotlin.jvm.functions.Function1;

/** Lets a Kotlin function consume the events of an {@link EventObserver}. */
public final class ConsumerAdapter<T> {
    private final Function1<? super T, ?> function;

    public ConsumerAdapter(Function1<? super T, ?> function) {
        this.function = function;
    }

    public void accept(T event) {
        function.invoke(event);
    }
}
