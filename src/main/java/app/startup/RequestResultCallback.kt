package app.startup

import com.fendetra.fidota.error.FidoResult

internal class RequestResultCallback(
    private val request: FidoRequest,
    private val client: FidoBridge
) : (FidoResult?) -> Unit {

    override fun invoke(result: FidoResult?) {
        result?.let {
            FidoBridge.run {
                when (request.kindType) {
                    ActionKind.INIT -> dispatchInitFido(client)
                    ActionKind.NOTIFY -> dispatchNotifyResult(client, request.alias)
                    ActionKind.SET_USER_NAME -> dispatchSetUserName(client, request.alias)
                    else -> {
                        // do nothing
                    }
                }
            }
        } ?: run {
            FidoBridge.dispatchDeliverResult(client, RequestState.FAILURE)
        }
    }
}
