package app.startup

import android.os.Handler
import android.os.Looper
import com.fendetra.fidota.error.FidoResult

/**
 * The FIDO server's answer to a response message (missing from the first commit; written from FidoBridge): the FIDO
 * library reads the final result (registration stored, or the login payload in postData) and posts it to a Handler.
 */
class ResponseMessageCallback(
    private val owner: FidoBridge,
    private val callback: (FidoResult?) -> Unit
) : (String?) -> Unit {

    override fun invoke(message: String?) {
        if (message == null) {
            callback(null)
            return
        }
        owner.parseResponseMessage(message, Handler(Looper.getMainLooper()) { msg ->
            callback(msg.obj as? FidoResult)
            true
        })
    }
}
