package app.startup

/** FIDO user-verification method of a request (missing from the first commit; FidoBridge maps it to UVM bits 2/128/4). */
enum class AuthMethod {
    FINGERPRINT,
    PATTERN,
    PASSCODE
}
