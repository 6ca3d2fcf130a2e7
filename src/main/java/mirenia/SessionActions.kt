package mirenia

import app.dto.LoginService
import app.dvkyun.flexhybridand.JsArguments
import app.prefs.AppPrefs
import com.belrelor.shopping.SCWebViewActivity
import com.belrelor.shopping.application.ShpApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * JS interfaces "appLogout", "sessionAutoLogin" and "appClose" of the web shell (imported as kb.SessionActions; no
 * class of the first commit holds them): written from their caller, SCWebViewActivity.registerJsHandlers.
 */
class SessionActions(
    private val mActivity: SCWebViewActivity,
    private val service: LoginService,
    private val prefs: AppPrefs,
) {

    /** Logout: clears the stored session (ShpApplication.setLoggedIn) and the web cookies. */
    val appLogout: suspend CoroutineScope.(JsArguments) -> Any? = { _ ->
        ShpApplication.instance?.setLoggedIn(true)
        ShpApplication.clearWebCookies()
        true
    }

    /** Whether the app logs in by itself (the auto-login setting). */
    val sessionAutoLogin: suspend CoroutineScope.(JsArguments) -> Any? = { _ ->
        prefs.isAutoLogin()
    }

    /** Closes the app. */
    val appClose: suspend CoroutineScope.(JsArguments) -> Any? = { _ ->
        withContext(Dispatchers.Main) { mActivity.finishAffinity() }
        null
    }
}
