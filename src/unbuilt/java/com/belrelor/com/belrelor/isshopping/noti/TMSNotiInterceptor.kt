/*
 * Handles a notification by storing the context and intent in the inherited fields a and b, trying
 * to read a ViewClickListener parcelable from the intent, and then passing both to
 * extractAndLoadUrl. That method parses the extras into a PushMessage. When there is no message or
 * no type, it builds a LauncherLinker and forwards a copy of the extras to runPririraService, but
 * only if isCloudMessageForFCC accepts them. When there is a typed message and a user is logged
 * in, it reads a string from shared preferences and registers it through LoginService on an IO
 * coroutine.
 */
package com.belrelor.com.belrelor.isshopping.noti

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import api.LoginService
import api.ServiceLocator
import com.pririra.launcher.LauncherLinker
import com.belrelor.com.belrelor.isshopping.application.ShpApplication
import com.tms.sdk.push.NotificationInterceptor
import core.AppContextHolder
import core.ConstantProviderCq
import core.ConstantProviderQH
import core.ConstantProviderQR
import core.ConstantProviderVh
import core.ErrorReporter
import core.StringDecoder
import core.StringDecoder3
import core.StringResolverUe
import handler.OxygenActivityHandler
import interceptor.InterceptorHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.ViewClickListener
import push.PushMessage
import java.util.Objects

class TMSNotiInterceptor : NotificationInterceptor() {

    /**
     * Replaced on every untyped push in extractAndLoadUrl, and left null when the LauncherLinker
     * constructor throws.
     */
    @JvmField
    var launcherLinker: LauncherLinker? = null

    override fun onReceive(context: Context?, intent: Intent) {

        this.a = context
        b = intent
        // This one resolved message is reused for every null-context or null-intent report in both
        // methods.
        val errorMessage = StringResolverUe.resolve("", (ConstantProviderVh.value() xor 0xffff8495.toInt()).toShort())
        if (context != null) {
            val qh = ConstantProviderQH.value()
            val qh2 = ConstantProviderQH.value()
            // The expression (x or k) and (x.inv() or k.inv()) equals x xor k, so each argument is
            // the QH value xor a constant, truncated to Short. For example, if qh were 0, the
            // first argument would be 0x6c7d.
            val extraKey = StringDecoder3.decode(
                "",
                ((qh or 0x6c7d) and (qh.inv() or 27773.inv())).toShort(),
                ((qh2 or 0x2fc2) and (qh2.inv() or 12226.inv())).toShort()
            )
            try {
                // A failed read is reported as text, and processing still continues to
                // extractAndLoadUrl.
                @Suppress("DEPRECATION")
                val someObject: ViewClickListener? = intent.getParcelableExtra(extraKey)
            } catch (e: Exception) {
                OxygenActivityHandler.handle(e.toString())
            }
        } else {
            OxygenActivityHandler.handle(errorMessage)
        }

        // A null context still reaches this call, so the error is reported a second time inside
        // it.
        extractAndLoadUrl(this.a, b, errorMessage)

    }

    private fun extractAndLoadUrl(
        context: Context?,
        intent: Intent?,
        errorMessage: String
    ) {

        // A PushMessage is built only when both the context and the intent are non-null; otherwise
        // the method reports the error and uses null.
        val fcsModel: PushMessage? =
            if (context != null && intent != null) {
                PushMessage(intent.extras)
            } else {
                OxygenActivityHandler.handle(errorMessage)
                null
            }

        // A missing message or missing type takes the launcher path and returns, so token
        // registration runs only for typed messages.
        if (fcsModel == null || fcsModel.type == null) {
            Objects.toString(fcsModel)
            var linker: LauncherLinker? = null
            // If reading the instance or constructing the linker throws, linker stays null and the
            // forwarding below is skipped.
            try {
                val application = ShpApplication.instance
                linker = LauncherLinker(
                    AppContextHolder.applicationContext(),
                    InterceptorHolder.instance
                )
            } catch (e: Exception) {
            }
            this.launcherLinker = linker

            // Hand the push over to the Pririra launcher when it is an FCC cloud message
            val qr = ConstantProviderQR.value()
            // The new intent copies the extras under a resolved action; with null extras it
            // carries only the action.
            val fccIntent = Intent().apply {
                action = ErrorReporter.decode("", ((qr or 0xffffbaf3.toInt()) and (qr.inv() or (-17677).inv())).toShort())
                intent?.extras?.let {
                    putExtras(it)
                }
            }
            // A null linker makes the comparison false, so the non-null assertion on the next line
            // is reached only with a built linker.
            if (launcherLinker?.isCloudMessageForFCC(fccIntent) == true) {
                launcherLinker!!.runPririraService(fccIntent)
            }
            return
        }


        if (ShpApplication.loggedIn) {
            val tokenRegister: LoginService = ServiceLocator.getInstance().create(LoginService::class.java)
            val preferences: SharedPreferences = AppContextHolder.getInstance().preferencesUtil().sharedPreferences()
            val cq = ConstantProviderCq.value()
            // A null stored value is turned into the default so that only non-empty values get
            // registered.
            var s: String? = preferences.getString(StringDecoder.decode("", (cq xor 0xffffc51c.toInt()).toShort()), "")
            if (s == null) {
                s = ""
            }
            if (s.isEmpty()) {

            } else {
                val token: String = s
                // The registration runs in a new IO scope and is not awaited, so onReceive returns
                // before it finishes.
                CoroutineScope(Dispatchers.IO).launch {
                    tokenRegister.registerToken(token)
                }
            }
        }
    }

}
