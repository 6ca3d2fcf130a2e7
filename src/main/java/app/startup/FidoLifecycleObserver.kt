/*
 * Holds one FIDO session and passes the host's lifecycle events and request calls on to it. The
 * observer registers itself with the owner's lifecycle when it is constructed, but the session
 * stays null until setFidoType or initialize runs. Until then the forwarding calls do nothing, the
 * boolean checks return false, and getAuthInfo throws IllegalStateException.
 */
package app.startup

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class FidoLifecycleObserver(
    private val context: Context,
    lifecycleOwner: LifecycleOwner
) : LifecycleObserver {
    var fidoType: FidoType = FidoType.FIDO
        private set

    var session: FidoComponent? = null
        private set

    init {
        // Because registration happens here, no separate subscribe call is needed, but events
        // reach the session only after one has been created.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun setFidoType(type: FidoType = FidoType.FIDO) {
        fidoType = type
        when (type) {
            FidoType.FIDO -> {
                session = FidoBridge(context)
                // onCreate is called directly, so a new session is set up as soon as the type is
                // chosen rather than on a lifecycle event.
                session?.onCreate()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        session?.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        session?.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        session?.onDestroy()
    }

    /**
     * If no session exists, the call is dropped and callback is never invoked.
     */
    fun authenticate(
        request: FidoRequest,
        callback: (FidoCallbackData) -> Unit
    ) {
        session?.requestAuth(request, callback)
    }

    fun register(
        request: FidoRequest,
        callback: (FidoCallbackData) -> Unit
    ) {
        session?.registerAsync(request, callback)
    }

    fun verify(
        request: FidoRequest,
        callback: (FidoCallbackData) -> Unit
    ) {
        session?.verify(request, callback)
    }

    fun requestRegister(
        fidoRequest: FidoRequest,
        callback: (FidoCallbackData) -> Unit
    ) {
        session?.requestRegister(fidoRequest, callback)
    }

    /** Name the settings and login screens call: creates the FIDO session ([setFidoType]). */
    fun initialize(type: FidoType = FidoType.FIDO) {
        setFidoType(type)
    }

    /** Runs [request] by what it is for: FIDO login (authentication) or registration. */
    fun processRequest(
        request: FidoRequest,
        callback: (FidoCallbackData) -> Unit
    ) {
        // Only LOGIN and REGISTER are routed; verify and requestRegister run only when called
        // directly.
        when (request.kindType) {
            ActionKind.LOGIN -> authenticate(request, callback)
            ActionKind.REGISTER -> register(request, callback)
        }
    }

    /** The running FIDO session (FingerLoginActivity reads the signed login data from it). */
    fun getAuthInfo(): FidoComponent = checkNotNull(session)

    /** Whether a fingerprint is enrolled on the device (asked before a fingerprint login). */
    fun hasEnrolledBiometrics(): Boolean = session?.isFingerprintRegistered() == true

    fun cancel() {
        session?.cancel()
    }

    /**
     * A null session gives null here, which is not equal to true, so the result is false.
     */
    fun isReady(): Boolean = session?.isReady() == true

    fun isSupported(): Boolean = session?.isSupported() == true
}
