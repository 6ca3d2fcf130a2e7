/*
 * Task that, when invoked, hands the bridge an ErrorCheckCallback for its request.
 */
package app.startup

internal class ConnectTask(
    private val client: FidoBridge,
    private val request: FidoRequest
) : () -> Unit {

    override operator fun invoke() {
        FidoBridge.dispatchRequestCallback(client, ErrorCheckCallback(request, client))
    }
}
