package app.startup

import android.os.Handler
import android.os.Looper
import com.fendetra.fidota.error.FidoErrorDefine
import com.fendetra.fidota.error.FidoResult

/**
 * Start of a FIDO deregistration (missing from the first commit; written from FidoBridge.deregister): the request
 * message goes to the server, and its answer is executed by the FIDO library (key and user data deleted).
 */
class DeregistrationStart(private val owner: FidoBridge) : () -> Unit {

    override fun invoke() {
        FidoBridge.dispatchRequestMessage(owner) { message ->
            if (message == null) {
                FidoBridge.dispatchDeliverResult(owner, RequestState.FAILURE)
            } else {
                owner.deRegisterUser(message, Handler(Looper.getMainLooper()) { msg ->
                    val result = msg.obj as? FidoResult
                    FidoBridge.dispatchDeliverResult(
                        owner,
                        if (result != null && result.errCode == FidoErrorDefine.ErrorCode.NO_ERROR.value()) RequestState.SUCCESS
                        else RequestState.FAILURE
                    )
                    true
                })
            }
        }
    }
}
