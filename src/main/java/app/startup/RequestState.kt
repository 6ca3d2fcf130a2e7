package app.startup

/**
 * State of a FIDO request in FidoBridge and the status it ends with in FidoCallbackData (missing from the first commit).
 * The result handlers switch on the ordinal: 0 (SUCCESS) carries the server's login payload, anything else is a failure.
 */
enum class RequestState {
    SUCCESS,
    FAILURE,
    BUSY,
    NOT_SUPPORTED,
    NONE,
    PROCESSING
}
