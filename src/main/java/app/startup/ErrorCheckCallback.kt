/*
 * Checks a FIDO result before continuing a request. A null result, or any error code other than
 * NO_ERROR, makes the bridge deliver FAILURE. A successful result is routed by the request's auth
 * method to the next bridge step.
 */
package app.startup

import com.fendetra.fidota.error.FidoErrorDefine
import com.fendetra.fidota.error.FidoResult

internal class ErrorCheckCallback(
    private val request: FidoRequest,
    private val client: FidoBridge
) : (FidoResult?) -> Unit {

    override fun invoke(result: FidoResult?) {
        result?.let {
            if (it.errCode != FidoErrorDefine.ErrorCode.NO_ERROR.value())
                // Returning here ends invoke, so no auth-method step runs after a failed result.
                return FidoBridge.dispatchDeliverResult(client, RequestState.FAILURE)

            // Fingerprint starts FIDO init, while pattern and passcode pass the alias on. Any
            // other method returns with nothing dispatched.
            when (request.authMethod) {
                AuthMethod.FINGERPRINT -> FidoBridge.dispatchInitFido(client)
                AuthMethod.PATTERN -> FidoBridge.dispatchNotifyResult(client, request.alias)
                AuthMethod.PASSCODE -> FidoBridge.dispatchSetUserName(client, request.alias)
                else -> return
            }
        } ?: FidoBridge.dispatchDeliverResult(client, RequestState.FAILURE)
    }
}
