/*
 * Handler bound to the given looper. For each message it turns the FidoResult into SUCCESS or
 * FAILURE and delivers that through the bridge.
 */
package app.startup

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.fendetra.fidota.error.FidoErrorDefine
import com.fendetra.fidota.error.FidoResult

internal class ResultHandler(
    private val client: FidoBridge,
    looper: Looper
) : Handler(looper) {

    override fun handleMessage(message: Message) {
        (message.obj as FidoResult).let {
            // Only NO_ERROR counts as success, and every other code maps to FAILURE.
            val result = if (it.errCode == FidoErrorDefine.ErrorCode.NO_ERROR.value()) {
                RequestState.SUCCESS
            } else {
                RequestState.FAILURE
            }
            FidoBridge.dispatchDeliverResult(client, result)
        }
    }
}
