/*
 * Intercepts push intents through onReceive, which forwards to handle with a fixed id. handle
 * picks a branch from the id's remainder, and only remainder 4 does any work. That branch stores
 * the context and intent in the base fields, builds its key strings by shifting characters, and
 * builds a NotificationData. A push with a message id starts PushSetup.launchMessageJob for a
 * logged-in user. Any other push is copied into a new intent and passed to
 * LauncherLinker.runPririraService when isCloudMessageForFCC accepts it.
 */
package com.belrelor.shopping.noti

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcelable
import com.pririra.launcher.LauncherLinker
import com.belrelor.shopping.application.ShpApplication
import com.tms.sdk.push.NotificationInterceptor
import app.dto.ApiClientFactory
import app.dto.LoginService
import com.pririra.util.PririraDebugListener
import app.notification.TmsLogger
import app.notification.ExtraPayload
import app.notification.PrefStore
import app.notification.NotificationData
import app.startup.AppContextProvider
import app.startup.CharCodec
import app.startup.CharCursor
import app.startup.ClassHashes
import app.startup.IntegrityUtils
import app.startup.LongKeyStore
import app.startup.PushSetup
import app.startup.RandomSeed
import app.startup.StringDecoder
import app.startup.MersenneRandom
import java.util.Objects

class TMSNotiInterceptor() : NotificationInterceptor() {
    /**
     * Set only on the path for pushes without a message id, and left null when constructing the
     * linker throws.
     */
    var launcherLinker: LauncherLinker? = null

    private fun handle(id: Int, vararg args: Any?): Any? {
        // The divisor is MersenneRandom.nextInt() xor a constant, so whether a given id reaches
        // branch 4 depends on that generator's output, and every other remainder returns null.
        when (id % (0x6d7d84b9 xor MersenneRandom.nextInt())) {
            4 -> {
                val context = args[0] as Context?
                val intent = args[1] as Intent
                // These base fields are what the null checks further down read, so they must be
                // assigned before those checks.
                this.context = context
                this.intent = intent

                // Decodes the message logged when the receiver is not set up
                val errorKey = (IntegrityUtils.getKeyInt() xor 0xffffac59.toInt()).toShort()
                val errorCodes = IntArray("".length)
                val errorCursor = CharCursor("")
                var errorLength = 0
                while (errorCursor.hasNext()) {
                    val code = errorCursor.next()
                    val codec = CharCodec.of(code)
                    errorCodes[errorLength] = codec.encode(codec.decode(code) - (errorKey + errorKey + errorLength))
                    errorLength++
                }
                val errorMessage = String(errorCodes, 0, errorLength)

                if (context != null) {
                    val extraKeyBase = ClassHashes.classNameHash()
                    val extraKeyShift =
                        ((extraKeyBase or 0xffffc411.toInt()) and (extraKeyBase.inv() or (-15343).inv())).toShort()
                    val extraCodes = IntArray("".length)
                    val extraCursor = CharCursor("")
                    var extraLength = 0
                    while (extraCursor.hasNext()) {
                        val code = extraCursor.next()
                        val codec = CharCodec.of(code)
                        extraCodes[extraLength] =
                            codec.encode(extraKeyShift + extraKeyShift + extraKeyShift + extraLength + codec.decode(code))
                        extraLength++
                    }
                    val extraKey = String(extraCodes, 0, extraLength)
                    // If the extra is some other Parcelable type, the cast throws, and the
                    // exception is logged rather than stopping the method.
                    try {
                        val parcelableExtra = intent.getParcelableExtra<Parcelable>(extraKey) as ExtraPayload?
                    } catch (e: Exception) {
                        TmsLogger.error(e.toString())
                    }
                } else {
                    TmsLogger.error(errorMessage)
                }

                var linker: LauncherLinker? = null
                val pushData: NotificationData?
                if (this.context != null && this.intent != null) {
                    val extras: Bundle? = this.intent.extras
                    pushData = NotificationData(extras)
                } else {
                    TmsLogger.error(errorMessage)
                    pushData = null
                }

                // Only pushes with a message id take the login path; a null payload or null id
                // falls to the launcher path.
                if (pushData != null && pushData.msgId != null) {
                    // Users who are not logged in get no job and no forwarding for such a push.
                    if (ShpApplication.isLoggedIn) {
                        val loginService = ApiClientFactory.getInstance().create(LoginService::class.java) as LoginService?
                        val preferences: SharedPreferences = AppContextProvider.getApplication().prefs.preferences
                        // Unlike the earlier keys, this shift is added only once per character,
                        // plus the index, before re-encoding.
                        val prefKeyShift = (RandomSeed.getSeedInt() xor 0xffffecc5.toInt()).toShort()
                        // the member's number the login keeps (AppPrefs.KEY_CUST_ID "pref_cust_id"), encoded for this decoder
                        val prefCodes = IntArray("\u001d\u001e\u0010\u0010\u0008\u000b\u001c\u0019\u0019\u0003\u000c\u0006".length)
                        val prefCursor = CharCursor("\u001d\u001e\u0010\u0010\u0008\u000b\u001c\u0019\u0019\u0003\u000c\u0006")
                        var prefLength = 0
                        while (prefCursor.hasNext()) {
                            val code = prefCursor.next()
                            val codec = CharCodec.of(code)
                            prefCodes[prefLength] = codec.encode(prefKeyShift + prefLength + codec.decode(code))
                            prefLength++
                        }
                        val prefValue = PrefStore.getString(preferences, String(prefCodes, 0, prefLength))
                        // The !! throws NullPointerException if the factory returns null for
                        // LoginService.
                        PushSetup.launchMessageJob(prefValue, loginService!!)
                    }
                } else {
                    Objects.toString(pushData)
                    // Any failure while building the linker is swallowed, so linker stays null and
                    // the forwarding step below is skipped.
                    try {
                        val application = ShpApplication.instance
                        val appContext = AppContextProvider.getContext()
                        val listener: PririraDebugListener? = LauncherLinker.listener
                        linker = LauncherLinker(appContext, listener)
                    } catch (e: Exception) {
                    }
                    launcherLinker = linker
                    val pririraIntent = Intent()
                    // The action comes from StringDecoder using two Short keys, each derived from
                    // LongKeyStore's key.
                    pririraIntent.setAction(
                        StringDecoder.decode(
                            "",
                            (LongKeyStore.getKeyInt() xor 0xffff8f72.toInt()).toShort(),
                            (LongKeyStore.getKeyInt() xor 0xffff9d74.toInt()).toShort()
                        )
                    )
                    // This uses the intent passed to handle, and all of its extras are copied onto
                    // the new intent.
                    val extras: Bundle? = intent.extras
                    if (extras != null) {
                        pririraIntent.putExtras(extras)
                    }
                    val currentLinker = launcherLinker
                    // The intent is forwarded only when a linker exists and isCloudMessageForFCC
                    // accepts the copy.
                    if (currentLinker != null && currentLinker.isCloudMessageForFCC(pririraIntent)) {
                        launcherLinker!!.runPririraService(pririraIntent)
                    }
                }
                return null
            }
            else -> return null
        }
    }

    /**
     * Passes the id and arguments unchanged to handle, so branch 4 expects a nullable Context
     * first and an Intent second.
     */
    fun dispatch(id: Int, vararg args: Any?): Any? {
        return handle(id, *args)
    }

    override fun onReceive(context: Context?, intent: Intent) {
        // Uses a fixed id, so this push is processed only if 79638 leaves remainder 4 for the
        // current divisor.
        handle(79638, context, intent)
    }
}
