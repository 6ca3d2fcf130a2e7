/*
 * Routes a FIDO result by the request's auth method in the same way as ErrorCheckCallback, but the
 * result's error code is never checked. Any non-null result continues to the next step, and only a
 * null result delivers FAILURE.
 */
package app.startup

import com.fendetra.fidota.error.FidoResult

internal class RequestResultCallback(
    private val request: FidoRequest,
    private val client: FidoBridge
) : (FidoResult?) -> Unit {

    override fun invoke(result: FidoResult?) {
        result?.let {
            // Running with FidoBridge as receiver lets the dispatch calls below go unqualified.
            FidoBridge.run {
                when (request.authMethod) {
                    AuthMethod.FINGERPRINT -> dispatchInitFido(client)
                    AuthMethod.PATTERN -> dispatchNotifyResult(client, request.alias)
                    AuthMethod.PASSCODE -> dispatchSetUserName(client, request.alias)
                    else -> {
                        // do nothing
                    }
                }
            }
        } ?: run {
            // Reached only when the result is null.
            FidoBridge.dispatchDeliverResult(client, RequestState.FAILURE)
        }
    }
}
