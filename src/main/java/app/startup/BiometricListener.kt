/*
 * Turns the outcome of a biometric FIDO operation into a result on the owning FidoBridge. On
 * failure it ignores a few codes, cancels identification on the bridge's biometric manager, and
 * reports FAILURE with the code and message placed between two decoded text pieces. On success it
 * takes the manager's result map and passes it to dispatchRequestMap with a ResultCallback, and
 * any exception thrown while getting the map becomes a FAILURE result instead.
 */
package app.startup

import com.fendetra.fidota.auth.OnFIDOListener

class BiometricListener(private val owner: FidoBridge) : OnFIDOListener {

    override fun onFIDOFail(errorCode: Int, msg: String?) {
        // These codes end the flow without cancelling or reporting a failure
        when (errorCode) {
            // Every other code goes on to cancel and report.
            102, 109, 120, 121, 122 -> return
        }

        owner.biometricMgr?.cancelAuthenticationIdentify()

        // Each code point is shifted down by prefixKey xor its index, using the mapper chosen for
        // that code point's range.
        val prefixKey = (KeyTweak.value() xor 3941).toShort().toInt()
        val prefixReader = CodePointReader("")
        // The buffer has one slot per UTF-16 char of the source, and a string never holds more
        // code points than chars, so the loop cannot overrun it.
        val prefixChars = IntArray("".length)
        var prefixLength = 0
        while (prefixReader.hasNext()) {
            val codePoint = prefixReader.next()
            val mapper = CharMapper.forCodePoint(codePoint)
            prefixChars[prefixLength] = mapper.fromValue(mapper.toValue(codePoint) - (prefixKey xor prefixLength))
            prefixLength++
        }
        val prefix = String(prefixChars, 0, prefixLength)

        val separatorBase = (KeyOffset.value() xor -11178).toShort().toInt()
        // The separator key changes with position: separatorBase xor (index * separatorStep).
        val separatorStep = (KeyOffset.value() xor -30667).toShort().toInt()
        val separatorReader = CodePointReader("")
        val separatorChars = IntArray("".length)
        var separatorLength = 0
        while (separatorReader.hasNext()) {
            val codePoint = separatorReader.next()
            val mapper = CharMapper.forCodePoint(codePoint)
            separatorChars[separatorLength] =
                mapper.fromValue(mapper.toValue(codePoint) - (separatorBase xor (separatorLength * separatorStep)))
            separatorLength++
        }
        val separator = String(separatorChars, 0, separatorLength)

        // A null msg is concatenated as the text "null".
        owner.deliverResult(
            RequestState.FAILURE,
            prefix + errorCode.toString() + separator + msg
        )
    }

    override fun onFIDOSuccess() {
        val map = try {
            // With no biometric manager, map is null, and nothing is dispatched or delivered.
            owner.biometricMgr?.afterOperationSuccess()
        } catch (e: Throwable) {
            // A null exception message is reported as an empty string.
            owner.deliverResult(RequestState.FAILURE, e.message ?: "")
            return
        }
        map?.let {
            owner.dispatchRequestMap(it, ResultCallback(owner))
        }
    }
}
