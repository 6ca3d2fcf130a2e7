/*
 * Holds two strings computed once, at object initialization, by decoders whose keys are BaseKey or
 * SeedKey values XORed with constants and truncated to Short.
 */
package app.startup

object Defaults {

    @JvmField
    val suffix: String =
        StringDecoder.decodeString(
            "",
            (BaseKey.get() xor -10257).toShort(),
            (BaseKey.get() xor -295).toShort()
        )

    @JvmField
    val prefix: String =
        StringDecoder2.decodeOffset(
            "",
            (SeedKey.value() xor -23225).toShort()
        )
}
