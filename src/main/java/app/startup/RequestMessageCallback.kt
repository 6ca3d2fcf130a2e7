package app.startup

import android.os.Handler
import android.os.Looper
import com.fendetra.fidota.error.FidoResult

/**
 * The FIDO server's answer to a request message (missing from the first commit; written from FidoBridge): the UAF
 * request it holds is checked by the FIDO library, whose result comes back through a Handler.
 */
class RequestMessageCallback(
    private val owner: FidoBridge,
    private val callback: (FidoResult?) -> Unit
) : (String?) -> Unit {

    override fun invoke(message: String?) {
        if (message == null) {
            callback(null)
            return
        }
        owner.parseRequestMessage(message, Handler(Looper.getMainLooper()) { msg ->
            callback(msg.obj as? FidoResult)
            true
        })
    }
}
