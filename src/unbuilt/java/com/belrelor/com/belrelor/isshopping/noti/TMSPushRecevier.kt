/*
 * Receives a push, lets the parent receiver handle it first, and then parses the extras into a
 * PushMessage. Processing stops on a parse failure, an empty type, or a type equal to a decoded
 * sample marker. Otherwise it creates an FcsClient, wraps it in an FcsResponseHandler with
 * TaskCallback(8, message), and reads the token from the client's storage. It then decodes the
 * first argument and a request tag character by character and sends fcsApi.request, with the
 * handler receiving the response. Any exception after parsing ends the call with no request sent.
 */
package com.belrelor.com.belrelor.isshopping.noti

import android.content.Context
import android.content.Intent
import callback.TaskCallback
import com.tms.sdk.push.NotificationReceiver
import core.CharCipher
import core.CharIterator
import core.ConstantProviderCq
import core.ConstantProviderQR
import core.ConstantProviderVh
import core.ConstantProviderXH
import core.KeyTable
import core.StringResolverQe
import fcs.FcsClient
import fcs.FcsResponseHandler
import push.PushMessage
import token.TokenStore

class TMSPushRecevier : NotificationReceiver() {
    companion object {
        /**
         * JvmField exposes this as a static field with the value 0.
         */
        @JvmField
        val defaultCode = 0
    }

    override fun onReceive(context: Context, intent: Intent) {
        // This runs before any filtering, so the parent handles even unparsable or sample pushes.
        super.onReceive(context, intent)
        // The toString result is discarded; an exception from the constructor or from toString
        // ends onReceive.
        val isloc: PushMessage = try {
            PushMessage(intent.extras).also { it.toString() }
        } catch (e: Exception) {
            return
        }
        var isSampleData = false
        val type = isloc.type
        // A null or empty type counts as sample data and is dropped.
        if (type == null || "" == type || type.isEmpty()) {
            isSampleData = true
        } else {
            // Decode the marker of a sample push
            val sampleKey = (ConstantProviderQR.value() xor 0xffff852c.toInt()).toShort()
            val sampleCodes = IntArray("".length)
            val sampleChars = CharIterator("")
            var sampleLength = 0
            while (sampleChars.hasNext()) {
                val ch = sampleChars.next()
                val cipher = CharCipher.forChar(ch)
                sampleCodes[sampleLength] = cipher.charFrom(sampleKey * 3 + sampleLength + cipher.codeOf(ch))
                sampleLength++
            }
            // Only an exact match with type marks the push as a sample.
            if (String(sampleCodes, 0, sampleLength) == type) {
                isSampleData = true
            }
        }
        if (isSampleData) {
            return
        }
        try {
            val fcsApi = FcsClient(context)
            val fcs = FcsResponseHandler(
                fcsApi,
                TaskCallback(8, isloc)
            )

            // If storage is not a TokenStore, the ClassCastException is caught below and no
            // request is sent.
            val tokenData: String = (fcsApi.storage as TokenStore).token()

            // Decode the token value that selects the first request argument
            val qr = ConstantProviderQR.value()
            // This is the xor identity again, QR xor 0xffffd399 as Short, and each character below
            // is shifted by key + index. For example, key 5, index 0 and code 3 give 8.
            val tagKey = ((qr or 0xffffd399.toInt()) and (qr.inv() or (-11367).inv())).toShort()
            val tagCodes = IntArray("".length)
            val tagChars = CharIterator("")
            var tagLength = 0
            while (tagChars.hasNext()) {
                val ch = tagChars.next()
                val cipher = CharCipher.forChar(ch)
                tagCodes[tagLength] = cipher.charFrom(tagKey + tagLength + cipher.codeOf(ch))
                tagLength++
            }
            var vTempCardTag = String(tagCodes, 0, tagLength)

            // A token equal to the decoded tag selects the table-decoded value; any other token
            // selects the value resolved from XH.
            val regnLang = if (tokenData == vTempCardTag) {
                val cq = ConstantProviderCq.value()
                val langOffset = (((-27290).inv() and cq) or (cq.inv() and 0x6a99.inv())).toShort()
                val cq2 = ConstantProviderCq.value()
                val langStep = ((cq2 or 0xffffee05.toInt()) and (cq2.inv() or (-4603).inv())).toShort()
                val langCodes = IntArray("".length)
                val langChars = CharIterator("")
                var langLength = 0
                while (langChars.hasNext()) {
                    val ch = langChars.next()
                    val cipher = CharCipher.forChar(ch)
                    val table = KeyTable.table
                    val tableKey = table[langLength % table.size]
                    // The mask is index * step + offset; it is xored with the table byte at index
                    // mod table size and then subtracted. For example, index 2, step 3 and offset
                    // 1 give 7; 7 xor 4 is 3; code 100 becomes 97.
                    val mask = langLength * langStep + langOffset
                    langCodes[langLength] = cipher.charFrom(cipher.codeOf(ch) - (mask xor tableKey.toInt()))
                    langLength++
                }
                String(langCodes, 0, langLength)
            } else {
                val xh = ConstantProviderXH.value()
                val xh2 = ConstantProviderXH.value()
                StringResolverQe.resolve(
                    "",
                    ((xh or 0x6b73) and (xh.inv() or 27507.inv())).toShort(),
                    ((25743.inv() and xh2) or (xh2.inv() and 0x648f)).toShort()
                )
            }

            // These fixed values are passed as the fourth and fifth request arguments.
            val errCode = "1"
            val errMsg = "20"

            val vh = ConstantProviderVh.value()
            // This is (vh xor 0x79e1).inv(), since (-31202).inv() is 0x79e1.
            val requestKey = (((-31202).inv() and vh) or (vh.inv() and 0x79e1.inv())).toShort()
            val requestCodes = IntArray("".length)
            val requestChars = CharIterator("")
            var requestLength = 0
            while (requestChars.hasNext()) {
                val ch = requestChars.next()
                val cipher = CharCipher.forChar(ch)
                // Each code drops by key xor index. For example, key 6 and index 3 give 5, so code
                // 70 becomes 65.
                requestCodes[requestLength] = cipher.charFrom(cipher.codeOf(ch) - (requestKey.toInt() xor requestLength))
                requestLength++
            }
            val requestTag = String(requestCodes, 0, requestLength)

            // The call passes the decoded first argument, the token, the tag, the two fixed
            // values, and the response handler, in that order.
            fcsApi.request(regnLang, tokenData, requestTag, errCode, errMsg, fcs)
        } catch (e: Exception) {
        }
    }

}
