package app.startup

import android.content.Context

/**
 * Base of a FIDO session (missing from the first commit; written from FidoBridge, which extends it, and from
 * FidoLifecycleObserver, which drives it): lifecycle hooks, the four FIDO operations, and the names the observer
 * calls them by.
 */
abstract class FidoComponent(private val context: Context) {

    fun getContext(): Context = context

    /** Called when the observer creates the session: loads the FIDO library. */
    open fun onCreate() {
        initialize()
    }

    abstract fun initialize()
    abstract fun onResume()
    abstract fun onPause()
    abstract fun onStop()
    abstract fun onDestroy()

    abstract fun authenticate(request: FidoRequest, callback: (FidoCallbackData) -> Unit)
    abstract fun register(request: FidoRequest, callback: (FidoCallbackData) -> Unit)
    abstract fun registerWithCert(request: FidoRequest, callback: (FidoCallbackData) -> Unit)
    abstract fun deregister(request: FidoRequest, callback: (FidoCallbackData) -> Unit)

    abstract fun isFingerprintAvailable(): Boolean
    abstract fun isFingerprintRegistered(): Boolean
    abstract fun isReady(): Boolean

    /** Stops a user verification in progress. */
    abstract fun cancel()

    /** Signed data of the last FIDO authentication (K-FIDO); sent with the login. */
    abstract fun getData(): String?

    fun requestAuth(request: FidoRequest, callback: (FidoCallbackData) -> Unit) = authenticate(request, callback)

    fun registerAsync(request: FidoRequest, callback: (FidoCallbackData) -> Unit) = register(request, callback)

    fun requestRegister(request: FidoRequest, callback: (FidoCallbackData) -> Unit) = registerWithCert(request, callback)

    fun verify(request: FidoRequest, callback: (FidoCallbackData) -> Unit) = deregister(request, callback)

    fun isSupported(): Boolean = isFingerprintAvailable()
}
