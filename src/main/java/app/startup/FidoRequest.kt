package app.startup

/**
 * One FIDO request (missing from the first commit; written from its callers): the user (customer number), the device id
 * that goes into the FIDO user name, the passcode or pattern for those methods ([alias]), what the request is for and
 * how the user is verified.
 */
class FidoRequest @JvmOverloads constructor(
    val userId: String,
    val deviceId: String?,
    val alias: String? = null,
    val kindType: ActionKind = ActionKind.LOGIN,
    val authMethod: AuthMethod = AuthMethod.FINGERPRINT
) {
    /**
     * The call shape the decompiled Java callers use: Kotlin's default-arguments constructor, whose [mask] bit 2 means
     * "alias not given" (the marker is unused).
     */
    constructor(userId: String, deviceId: String?, alias: String?, kindType: ActionKind, mask: Int, marker: Any?) :
        this(userId, deviceId, if (mask and 4 != 0) null else alias, kindType)
}
