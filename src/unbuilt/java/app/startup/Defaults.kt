package app.startup

object Defaults {

    @JvmField
    val suffix: String =
        StringDecoder.decodeString(
            encrypted = "",
            key = (BaseKey.value() xor -10257).toShort(),
            key2 = (BaseKey.value() xor -295).toShort()
        )

    @JvmField
    val prefix: String =
        StringDecoder2.decodeOffset(
            encrypted = "",
            offset2 = (SeedKey.value() xor -23225).toShort()
        )
}
