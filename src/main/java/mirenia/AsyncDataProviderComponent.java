/*
 * Answers five JavaScript bridge calls with fixed or echoed values: a reply driven by a Boolean,
 * an echo of the call's arguments, a five-item list, a nested map and a login-shaped map. Each
 * nested class is a four-parameter function taking scope, JavaScript callback, arguments and
 * continuation. Its invoke builds a fresh instance holding that call's callback and arguments and
 * runs the body immediately, so the shared static instances never hold per-call data. The list,
 * map and login handlers reply before invoke returns. The two text handlers pass their reply
 * function to a job in the global scope and answer later.
 */
package mirenia;

import app.dvkyun.flexhybridand.JsArgument;
import app.dvkyun.flexhybridand.JsArguments;
import app.dvkyun.flexhybridand.JsCallback;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.collections.MapsKt;

import java.util.Map;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class AsyncDataProviderComponent {
    /**
     * The arity 4 passed here and in every constructor matches the four parameters of invoke.
     * These instances get a null continuation, and their callback fields stay null because invoke
     * always works on a new copy.
     */
    public static final AsyncDataCoroutine asyncDataCoroutine = new AsyncDataCoroutine(4, null);
    public static final AsyncDataWithParamsCoroutine asyncDataWithParamsCoroutine = new AsyncDataWithParamsCoroutine(4, null);
    public static final ListDataCoroutine listDataCoroutine = new ListDataCoroutine(4, null);
    public static final DictionaryDataCoroutine dictionaryDataCoroutine = new DictionaryDataCoroutine(4, null);
    public static final RequestLoginCoroutine requestLoginCoroutine = new RequestLoginCoroutine(4, null);

    @DebugMetadata(c = "com.belrelor.shopping.hybrid_components.ASyncDataProviderComponent$getAsyncData$1", f = "ASyncDataProviderComponent.kt", l = {}, m = "invokeSuspend")
    static final class AsyncDataCoroutine extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
        public JsCallback callback;

        @Override // td.Function4
        public final Object invoke(Object scopeArg, Object callbackArg, Object argumentsArg, Object continuationArg) {
            CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
            JsCallback jsCallback = (JsCallback) callbackArg;
            JsArguments jsArguments = (JsArguments) argumentsArg;
            Continuation continuation = (Continuation) continuationArg;
            AsyncDataCoroutine coroutine = new AsyncDataCoroutine(4, continuation);
            coroutine.callback = jsCallback;
            Unit unit = Unit.INSTANCE;
            coroutine.invokeSuspend(unit);
            return unit;
        }

        @Override // md.BaseContinuationImpl
        public final Object invokeSuspend(Object result) {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // The result passed in is always Unit from invoke, so this passes; it would rethrow
            // only if given a failed Result.
            ResultKt.throwOnFailure(result);
            final JsCallback callback = this.callback;
            AsyncDataCoroutine sharedCoroutine = AsyncDataProviderComponent.asyncDataCoroutine;
            // Builds the reply from the fixed prefix, which ends in a newline, followed by true or
            // false; a null Boolean throws when unboxed, so nothing is sent.
            Function1<Boolean, Unit> oneArgFunction = new Function1<Boolean, Unit>() {

                @Override // td.Function1
                public Unit invoke(Boolean bool) {
                    String response = "** \ub124\uc774\ud2f0\ube0c\ub85c\ubd80\ud130 \uc804\ub2ec\ubc1b\uc740 \ub370\uc774\ud130 **\n" + bool.booleanValue();
                    Intrinsics.checkNotNullParameter(response, "response");
                    callback.call(response);
                    return Unit.INSTANCE;
                }
            };
            // Launching in the global scope lets invoke return at once. The reply reaches
            // JavaScript only if and when the AsyncValueJob invokes the function, and this job is
            // not cancelled along with any page.
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new AsyncValueJob(oneArgFunction).run(continuation));
            return Unit.INSTANCE;
        }

        public AsyncDataCoroutine(int i, Continuation continuation) {
            super(i, continuation);
        }
    }

    @DebugMetadata(c = "com.belrelor.shopping.hybrid_components.ASyncDataProviderComponent$getAsyncDataWithParams$1", f = "ASyncDataProviderComponent.kt", l = {}, m = "invokeSuspend")
    static final class AsyncDataWithParamsCoroutine extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
        public JsCallback callback;
        public JsArguments arguments;

        @Override // td.Function4
        public final Object invoke(Object scopeArg, Object callbackArg, Object argumentsArg, Object continuationArg) {
            CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
            JsCallback jsCallback = (JsCallback) callbackArg;
            JsArguments jsArguments = (JsArguments) argumentsArg;
            Continuation continuation = (Continuation) continuationArg;
            AsyncDataWithParamsCoroutine coroutine = new AsyncDataWithParamsCoroutine(4, continuation);
            coroutine.callback = jsCallback;
            coroutine.arguments = jsArguments;
            Unit unit = Unit.INSTANCE;
            coroutine.invokeSuspend(unit);
            return unit;
        }

        @Override // md.BaseContinuationImpl
        public final Object invokeSuspend(Object result) {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            final JsCallback callback = this.callback;
            JsArguments jsArguments = this.arguments;
            // An ObjectRef is used because the anonymous functions below must append to and read
            // one shared string, and a captured Java local cannot be reassigned.
            final ObjectRef<String> objectRef = new ObjectRef<>();
            objectRef.element = "[";
            Function1<Object, Unit> itemBuilder = new Function1<Object, Unit>() {

                @Override // td.Function1
                public Unit invoke(Object item) {
                    JsArgument jsArgument = (JsArgument) item;
                    Intrinsics.checkNotNullParameter(jsArgument, "it");
                    objectRef.element = ((String) objectRef.element) + jsArgument + " ";
                    return Unit.INSTANCE;
                }
            };
            // Each argument's text is followed by a space. For example, arguments a and b give "[a
            // b ]", and no arguments give "[]".
            for (JsArgument argument : jsArguments.values) {
                itemBuilder.invoke(argument);
            }
            objectRef.element = ((String) objectRef.element) + "]";
            AsyncDataCoroutine sharedCoroutine = AsyncDataProviderComponent.asyncDataCoroutine;
            // The reply depends only on the joined text, not on the Boolean's value. The cast and
            // unboxing still run, so a non-Boolean or null value throws before anything is sent.
            Function1<Object, Unit> oneArgFunction = new Function1<Object, Unit>() {

                @Override // td.Function1
                public Unit invoke(Object value) {
                    boolean booleanValue = ((Boolean) value).booleanValue();
                    String response = "** \ub124\uc774\ud2f0\ube0c\ub85c\ubd80\ud130 \uc804\ub2ec\ubc1b\uc740 \ub370\uc774\ud130 **\n" + objectRef.element;
                    Intrinsics.checkNotNullParameter(response, "response");
                    callback.call(response);
                    return Unit.INSTANCE;
                }
            };
            // As in AsyncDataCoroutine, the reply goes out only when the launched job invokes the
            // function.
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new AsyncValueJob(oneArgFunction).run(continuation));
            return Unit.INSTANCE;
        }

        public AsyncDataWithParamsCoroutine(int i, Continuation continuation) {
            super(i, continuation);
        }
    }

    @DebugMetadata(c = "com.belrelor.shopping.hybrid_components.ASyncDataProviderComponent$getListData$1", f = "ASyncDataProviderComponent.kt", l = {}, m = "invokeSuspend")
    static final class ListDataCoroutine extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
        public JsCallback callback;

        @Override // td.Function4
        public final Object invoke(Object scopeArg, Object callbackArg, Object argumentsArg, Object continuationArg) {
            CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
            JsCallback jsCallback = (JsCallback) callbackArg;
            JsArguments jsArguments = (JsArguments) argumentsArg;
            Continuation continuation = (Continuation) continuationArg;
            ListDataCoroutine coroutine = new ListDataCoroutine(4, continuation);
            coroutine.callback = jsCallback;
            Unit unit = Unit.INSTANCE;
            coroutine.invokeSuspend(unit);
            return unit;
        }

        @Override // md.BaseContinuationImpl
        public final Object invokeSuspend(Object result) {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            this.callback.call((Iterable) java.util.Arrays.asList("1", "2", "3", "4", "5"));
            return Unit.INSTANCE;
        }

        public ListDataCoroutine(int i, Continuation continuation) {
            super(i, continuation);
        }
    }

    @DebugMetadata(c = "com.belrelor.shopping.hybrid_components.ASyncDataProviderComponent$getDictionaryData$1", f = "ASyncDataProviderComponent.kt", l = {}, m = "invokeSuspend")
    static final class DictionaryDataCoroutine extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
        public JsCallback callback;

        @Override // td.Function4
        public final Object invoke(Object scopeArg, Object callbackArg, Object argumentsArg, Object continuationArg) {
            CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
            JsCallback jsCallback = (JsCallback) callbackArg;
            JsArguments jsArguments = (JsArguments) argumentsArg;
            Continuation continuation = (Continuation) continuationArg;
            DictionaryDataCoroutine coroutine = new DictionaryDataCoroutine(4, continuation);
            coroutine.callback = jsCallback;
            Unit unit = Unit.INSTANCE;
            coroutine.invokeSuspend(unit);
            return unit;
        }

        @Override // md.BaseContinuationImpl
        public final Object invokeSuspend(Object result) {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            // Builds a two-entry reply: datas maps key1 and key2 to their values, and itemCount is
            // the literal 2. The count agrees with datas only because both are hard-coded. mapOf
            // keeps this insertion order.
            Pair[] pairArr = new Pair[2];
            pairArr[0] = new Pair("datas", MapsKt.mapOf(new Pair("key1", "value1"), new Pair("key2", "value2")));
            pairArr[1] = new Pair("itemCount", new Integer(2));
            Map mapOf = MapsKt.mapOf(pairArr);
            this.callback.call(mapOf);
            return Unit.INSTANCE;
        }

        public DictionaryDataCoroutine(int i, Continuation continuation) {
            super(i, continuation);
        }
    }

    @DebugMetadata(c = "com.belrelor.shopping.hybrid_components.ASyncDataProviderComponent$requestLogin$1", f = "ASyncDataProviderComponent.kt", l = {}, m = "invokeSuspend")
    static final class RequestLoginCoroutine extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
        public JsCallback callback;
        public JsArguments arguments;

        @Override // td.Function4
        public final Object invoke(Object scopeArg, Object callbackArg, Object argumentsArg, Object continuationArg) {
            CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
            JsCallback jsCallback = (JsCallback) callbackArg;
            JsArguments jsArguments = (JsArguments) argumentsArg;
            Continuation continuation = (Continuation) continuationArg;
            RequestLoginCoroutine coroutine = new RequestLoginCoroutine(4, continuation);
            coroutine.callback = jsCallback;
            coroutine.arguments = jsArguments;
            Unit unit = Unit.INSTANCE;
            coroutine.invokeSuspend(unit);
            return unit;
        }

        @Override // md.BaseContinuationImpl
        public final Object invokeSuspend(Object result) {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            JsArguments jsArguments = this.arguments;
            // Two fixed fields are sent along with the first and second JavaScript arguments as
            // userId and pw. String.valueOf turns a null argument into the text null rather than
            // throwing.
            this.callback.call(MapsKt.mapOf(new Pair("userHash", "ABCDE12345"), new Pair("currentDateTime", "1980-01-01 00:00:00"), new Pair("userId", String.valueOf(jsArguments.get(0))), new Pair("pw", String.valueOf(jsArguments.get(1)))));
            return Unit.INSTANCE;
        }

        public RequestLoginCoroutine(int i, Continuation continuation) {
            super(i, continuation);
        }
    }
}
