/*
 * Stores a URL as the login URL in a PageNavigateComponent's login state. It is a two-parameter
 * suspend function that PageNavigateComponent launches on the main dispatcher. It keeps the shared
 * ObjectRef rather than its value, so the element is read only when the body runs.
 */
package mirenia;

import java.util.Objects;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Ref.ObjectRef;

@DebugMetadata(c = "com.belrelor.shopping.hybrid_components.PageNavigateComponent$navigateTo$1$1", f = "PageNativagateComponent.kt", l = {}, m = "invokeSuspend")
public final class SetLoginTokenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PageNavigateComponent component;
    public final ObjectRef<String> url;

    public SetLoginTokenCoroutine(PageNavigateComponent component, ObjectRef<String> objectRef, Continuation continuation) {
        super(2, (Continuation) continuation);
        this.component = component;
        this.url = objectRef;
    }

    @Override // td.Function2
    public final Object invoke(Object scopeArg, Object continuationArg) {
        return ((SetLoginTokenCoroutine) (Object) create((CoroutineScope) scopeArg, (Continuation) continuationArg)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // md.BaseContinuationImpl
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        SetLoginTokenCoroutine setLoginTokenCoroutine = new SetLoginTokenCoroutine(this.component, this.url, (Continuation) continuation);
        return (Continuation<Unit>) ((Continuation) setLoginTokenCoroutine);
    }

    @Override // md.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The element is passed to setLoginUrl exactly as held, including null.
        this.component.loginState.setLoginUrl(this.url.element);
        Objects.toString(this.url.element);
        return Unit.INSTANCE;
    }
}
