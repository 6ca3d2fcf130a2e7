/*
 * Turns passcode FIDO outcomes into results on the owning FidoBridge. A failure reports FAILURE
 * with the code and message between two decoded pieces, and a success forwards the passcode
 * manager's result map to dispatchRequestMap.
 */
package app.startup

import com.fendetra.fidota.auth.OnFIDOListener
import com.fendetra.fidota.common.Constants

class PasscodeListener(private val owner: FidoBridge) : OnFIDOListener {

    override fun onFIDOFail(errorCode: Int, msg: String?) {
        when (errorCode) {
            // Only codes 109 and 113 also record an error count for the current user name, and
            // every code is then reported.
            109, 113 -> owner.passcodeMgr?.setErrorCount(Constants.getUserName())
        }

        owner.deliverResult(
            RequestState.FAILURE,
            StringDecoder2.decodeOffset("", (KeySeed.value() xor 10211).toShort()) + errorCode.toString() + XorStringCodec.decodeXorString(
                "|@",
                (KeyMask.value() xor -31259).toShort(),
                (KeyMask.value() xor -13).toShort()
            ) + msg
        )
    }

    override fun onFIDOSuccess() {
        // A missing manager or a null map means nothing is dispatched and no result is delivered.
        owner.passcodeMgr?.afterOperationSuccess()?.let { map ->
            owner.dispatchRequestMap(map, ResultCallback(owner))
        }
    }
}
