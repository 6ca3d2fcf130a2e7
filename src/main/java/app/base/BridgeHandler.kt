package app.base

import android.util.Log
import app.dvkyun.flexhybridand.JsArguments
import app.dvkyun.flexhybridand.JsCallback
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * JS action "readUmsMessage" (missing from the first commit; a suspend lambda built as BridgeHandler(4, null)):
 * logs the page's message arguments and answers it.
 */
class BridgeHandler(arity: Int, completion: Continuation<*>?) :
    Function4<CoroutineScope, JsCallback, JsArguments, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, callback: JsCallback, arguments: JsArguments, continuation: Continuation<Unit>): Any? {
        Log.d("BridgeHandler", "readUmsMessage " + arguments.values.joinToString())
        callback.call(null)
        return Unit
    }
}
