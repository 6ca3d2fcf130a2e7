/*
 * Task that hands the bridge a RequestResultCallback, so any non-null result continues regardless
 * of its error code.
 */
package app.startup

internal class StartTask(
    private val client: FidoBridge,
    private val request: FidoRequest
) : () -> Unit {

    override operator fun invoke() {
        FidoBridge.dispatchRequestCallback(
            client,
            RequestResultCallback(request, client)
        )
    }
}
