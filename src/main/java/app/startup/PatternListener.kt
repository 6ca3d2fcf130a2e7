/*
 * Turns pattern FIDO outcomes into results on the owning FidoBridge. A failure reports FAILURE
 * with the code and message between two decoded pieces, and a success forwards the pattern
 * manager's result map to dispatchRequestMap.
 */
package app.startup

import com.fendetra.fidota.auth.OnFIDOListener
import com.fendetra.fidota.common.Constants

class PatternListener(private val owner: FidoBridge) : OnFIDOListener {

    override fun onFIDOFail(errorCode: Int, msg: String?) {
        when (errorCode) {
            // Only codes 109 and 113 also record an error count for the current user name, and
            // every code is then reported.
            109, 113 -> owner.patternMgr?.setErrorCount(Constants.getUserName())
        }

        owner.deliverResult(
            RequestState.FAILURE,
            StringDecoder2.decodeOffset(
                "",
                (KeySalt.value() xor -23557).toShort()
            ) + errorCode.toString() + SecurityCheckUtil.decodeString(
                "",
                (KeyOffset.value() xor -17741).toShort()
            ) + msg
        )
    }

    override fun onFIDOSuccess() {
        // Exceptions here reach the caller, and a null manager or map delivers nothing.
        owner.patternMgr?.afterOperationSuccess()?.let { map ->
            owner.dispatchRequestMap(map, ResultCallback(owner))
        }
    }
}
