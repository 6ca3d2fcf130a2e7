/*
 * Handles an incoming intent by logging it and its URI. Only for the scheme "belrelorshopping"
 * with host "link" does it forward the "url" query parameter and the "inflowPath" extra to
 * SplashActivity. Log tags and text pieces come from decodeWith and the decoder objects, each
 * keyed by a seed value XORed with a constant and cut to Short. Every path ends in finish(), so
 * this activity never stays on screen.
 */
package com.belrelor.shopping

import android.content.Intent
import android.os.Bundle

import app.base.SchemeDispatcherActivityBase
import app.prefs.AppPrefs
import ch.DebugLog

import app.startup.CharCodec
import app.startup.CipherSeed
import app.startup.CodePointIterator
import app.startup.JoinDecoder
import app.startup.KeyTable
import app.startup.LabelSeed
import app.startup.PairDecoder
import app.startup.RouteSeed
import app.startup.RuntimeCheck
import app.startup.SchemeSeed
import app.startup.SeparatorSeed
import app.startup.ShiftDecoder
import app.startup.TagDecoder


class SchemeDispatcherActivity : SchemeDispatcherActivityBase() {
    lateinit var bridge: AppPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val i = getIntent()

        // first and step build the per-index key: the table entry at index modulo the table size
        // is XORed with first*2 plus index*step, and the result is added to each code.
        val first = (CipherSeed.value() xor 25490).toShort()
        val step = (CipherSeed.value() xor 32526).toShort()
        DebugLog.dump(i, decodeWith("") { code, index ->
            (KeyTable.keys[index % KeyTable.keys.size].toInt() xor (first + first + index * step)) + code
        })

        // A null URI skips all logging and routing of the link, and the activity still finishes.
        i.data?.let { queryParams ->
            val deeplink = ShiftDecoder.decode("", (LabelSeed.value() xor 3165).toShort())
                .plus(queryParams.scheme)
                .plus(PairDecoder.decode("",
                    (SeparatorSeed.value() xor -11973).toShort(),
                    (SeparatorSeed.value() xor -19185).toShort()))
                .plus(queryParams.host)

            val tagBase = (RouteSeed.value() xor -16895).toShort()
            val tagStep = (RouteSeed.value() xor -13334).toShort()
            val tag = decodeWith("") { code, index -> ((index * tagStep) xor tagBase.toInt()) + code }
            DebugLog.write(deeplink, tag)

            when (queryParams.scheme) {
                "belrelorshopping" -> {
                    val hostKey = (RouteSeed.value() xor -2015).toShort()
                    when (queryParams.host) {
                        "link" -> {
                            // Either value may be null when the extra or the query parameter is
                            // absent, and it is forwarded as null.
                            val extra = i.getStringExtra("inflowPath")

                            val paramKey = (LabelSeed.value() xor 22024).toShort()
                            val paramName = "url"
                            val v = queryParams.getQueryParameter(paramName)

                            DebugLog.write(
                                TagDecoder.decode("", (SchemeSeed.value() xor -7118).toShort()) + extra +
                                    JoinDecoder.decode("", (CipherSeed.value() xor 0x2666).toShort()) + v,
                                tag
                            )

                            startActivity(
                                Intent(this@SchemeDispatcherActivity, SplashActivity::class.java).apply {
                                    putExtra(paramName, v)
                                    putExtra("inflowPath", extra)
                                    // Failures of the runtime check are ignored on purpose
                                    try {
                                        RuntimeCheck.run()
                                    } catch (e: Exception) {
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }

        finish()
    }

    // Rebuilds a string code point by code point; transform gets the encoded code and its index
    private fun decodeWith(encoded: String, transform: (Int, Int) -> Int): String {
        // The array is sized by UTF-16 length, which is never less than the code point count. For
        // a string of two surrogate pairs, the length is 4 and count ends at 2, so only the first
        // 2 slots are used.
        val codes = IntArray(encoded.length)
        val iterator = CodePointIterator(encoded)
        var count = 0
        while (iterator.hasNext()) {
            val point = iterator.next()
            val codec = CharCodec.forChar(point)
            // The index passed to transform is the code point position, not the char position.
            codes[count] = codec.fromCode(transform(codec.toCode(point), count))
            count++
        }
        return String(codes, 0, count)
    }
}
