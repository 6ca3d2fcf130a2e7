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
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun setFidoType(type: FidoType = FidoType.FIDO) {
        fidoType = type
        when (type) {
            FidoType.FIDO -> {
                session = FidoBridge(context)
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

    fun cancel() {
        session?.cancel()
    }

    fun isReady(): Boolean = session?.isReady() == true

    fun isSupported(): Boolean = session?.isSupported() == true
}
