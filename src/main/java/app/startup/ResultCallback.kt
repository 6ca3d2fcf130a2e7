/*
 * Turns a FidoResult into a status reported to a FidoBridge through its static
 * deliverResultStatic. A NO_ERROR code reports SUCCESS with postData, or an empty string when
 * postData is null. Any other code reports FAILURE with a message built from decoded leading text,
 * the numeric code, a decoded middle part and errMessage.
 */
package app.startup

import com.fendetra.fidota.error.FidoErrorDefine
import com.fendetra.fidota.error.FidoResult

/**
 * Implementing the function type lets an instance be passed wherever a (FidoResult) -> Unit
 * callback is expected.
 */
class ResultCallback(private val client: FidoBridge) : (FidoResult) -> Unit {
    override fun invoke(result: FidoResult) {
        handleResult(result)
    }

    private fun handleResult(result: FidoResult) {
        if (result.errCode == FidoErrorDefine.ErrorCode.NO_ERROR.value()) {
            FidoBridge.deliverResultStatic(client, RequestState.SUCCESS, result.postData ?: "")
        } else {
            val message = StringBuilder(
                StringDecoder2.decodeSimple("", (KeySeed.value() xor -18507).toShort())
            ).append(result.errCode)
            // The text between the error code and the error message is decoded in place with its own key
            val partKey = (SaltSeed.value() xor 0x406c).toShort()
            val codes = IntArray("".length)
            val reader = CodePointReader("")
            var length = 0
            while (reader.hasNext()) {
                val point = reader.next()
                val cipher = CharCipher.of(point)
                // Each code point is decoded, shifted by partKey plus its index, and re-encoded,
                // so the same character decodes differently at each position.
                codes[length] = cipher.encode(partKey + length + cipher.decode(point))
                length++
            }
            FidoBridge.deliverResultStatic(
                client,
                RequestState.FAILURE,
                message.append(String(codes, 0, length)).append(result.errMessage).toString()
            )
        }
    }
}
