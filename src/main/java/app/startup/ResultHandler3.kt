/*
 * Reports a FidoResult to the bridge as SUCCESS, with an empty string when postData is null.
 */
package app.startup

import com.fendetra.fidota.error.FidoResult

class ResultHandler3(private val owner: FidoBridge) : Function1<FidoResult, Unit> {

    override fun invoke(result: FidoResult) {
        owner.deliverResult(RequestState.SUCCESS, result.postData ?: "")
    }
}
