package app.startup

/** Kind of FIDO session FidoLifecycleObserver creates (missing from the first commit): the fendetra FIDO library. */
enum class FidoType {
    FIDO
}
