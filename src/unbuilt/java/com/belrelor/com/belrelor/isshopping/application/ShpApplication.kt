/*
 * Application subclass that, before normal startup, passes the app's source and data paths to
 * CodeInstaller unless it is told to skip, then in onCreate installs a series of guard hooks
 * before the base class initialises. Process-wide state lives in the companion object: foreground
 * and login flags, listener lists, and a user agent built from the WebView default plus a
 * device-derived UUID. onCreate registers an ActivityLifecycleTracker, which currentActivity later
 * reads, and hands the LoginPresenter to q_2 and ClickLogger. saveLogin and logout write member,
 * customer, token and registration values through that presenter and flip the shared loggedIn
 * flag, swallowing every exception.
 */
package com.belrelor.com.belrelor.isshopping.application

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.provider.Settings
import android.webkit.CookieManager
import android.webkit.WebView

import com.adobe.mobile.q_2
import com.belrelor.shopping.R

import model.LoginInfo
import model.ListEntry

import java.io.File
import java.lang.reflect.Field
import java.util.ArrayList
import java.util.UUID

import cleanup.ResourceCleaner

import delegate.ModeDelegate

import guard.ApplicationHolder
import guard.BootstrapHook
import guard.EnvironmentHook
import guard.IntegrityHook
import guard.LaunchHook
import guard.RuntimeHook

import analytics.ClickLogger

import loader.CodeInstaller

import worker.StartupThread

import base.ActivityLifecycleTracker
import base.BaseApplication

import store.LoginPresenter

class ShpApplication : BaseApplication() {
    private var className: String = ShpApplication::class.java.name
    /**
     * Receives activity lifecycle callbacks once onCreate registers it; currentActivity reads its
     * top activity.
     */
    private val helper = ActivityLifecycleTracker()

    /**
     * Not assigned in this class; reading it before assignment throws, which saveLogin and logout
     * catch and ignore.
     */
    lateinit var prefs: LoginPresenter

    companion object {

        var inForeground: Boolean = false
        var instance: ShpApplication? = null
        var stringKey: String = ""
        var secretA: String = ""
        var secretB: String = ""

        var enabled = false
        var ready = false
        var paused = false
        var loggedIn = false
        var cookieName = ""
        var userAgent = ""

        var listeners = ArrayList<ListEntry>()
        var pendingListeners = ArrayList<ListEntry>()

        /**
         * LaunchHook.beforeStart runs in its own try block, so a hook failure still lets the
         * activity start; a failed startActivity is ignored.
         */
        @JvmStatic
        fun openLink(activity: Activity) {
            try {
                val webIntent = Intent("")
                webIntent.data = Uri.parse("")

                try {
                    LaunchHook.beforeStart()
                } catch (e: Exception) {
                }

                activity.startActivity(webIntent)
            } catch (e: Exception) {
            }
        }

        /**
         * Session cookies are removed with no completion callback, then flush writes the cookie
         * store to disk; IllegalStateException is printed and other exceptions are ignored.
         */
        @JvmStatic
        fun clearCookies() {
            try {
                val cm = CookieManager.getInstance()
                cm.removeSessionCookies(null)
                cm.flush()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun startWorker() {
            try {
                StartupThread().start()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Runs before onCreate, so code installation happens before any hook, field or listener setup.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        // Returns early when installation is skipped or the application info cannot be read.
        if (CodeInstaller.skipInstall) return
        try {
            val appInfo: ApplicationInfo = try {
                applicationInfo
            } catch (e: RuntimeException) {
                null
            } ?: return

            // Both paths are read from the application info by reflection.
            var sourcePath: Any? = null
            try {
                val type = Class.forName("")
                val field: Field = if (1 != 0) type.getField("") else type.getDeclaredField("")
                field.isAccessible = true
                sourcePath = field.get(appInfo)
            } catch (e: Throwable) {
            }
            // If the reflective read failed, sourcePath is still null and this cast throws, which
            // the outer catch turns into a startup failure.
            val sourceFile = File(sourcePath as String)

            var dataPath: Any? = null
            try {
                val type = Class.forName("")
                val field: Field = if (1 != 0) type.getField("") else type.getDeclaredField("")
                field.isAccessible = true
                dataPath = field.get(appInfo)
            } catch (e: Throwable) {
            }
            CodeInstaller.install(this, sourceFile, File(dataPath as String))
        } catch (e: Exception) {
            // Every failure is rethrown as a RuntimeException, so the process does not start
            // without the installed code.
            throw RuntimeException("" + e.message + "")
        }
    }

    @Suppress("NAME_SHADOWING")
    override fun onCreate() {
        // The holder is set first, then the four hooks are installed in a fixed order, all before
        // the base class's onCreate.
        ApplicationHolder.application = this
        BootstrapHook.install()
        IntegrityHook.install()
        RuntimeHook.install()
        EnvironmentHook.install()
        super.onCreate()

        // Switches the shared mode to 1 once and lets every live delegate apply it.
        if (ModeDelegate.mode != 1) {
            ModeDelegate.mode = 1
            synchronized(ModeDelegate.lock) {
                // Entries are weak references, and delegates that were already collected return
                // null and are skipped.
                val iterator = ModeDelegate.instances.iterator()
                while (iterator.hasNext()) {
                    val ref = iterator.next()
                    val fw = ref.get()
                    if (fw != null) {
                        fw.applyMode()
                    }
                }
            }
        }

        instance = this

        // The user agent is left unchanged when any step fails.
        try {
            var builder = StringBuilder()
            builder.append(WebView(this).settings.userAgentString)
            builder.append("")
            builder.append("")
            builder.append("")
            val deviceId = Settings.Secure.getString(contentResolver, "")
            // The high 64 bits come from the device ID's hash code and the low 64 bits are fixed,
            // so the same ID always yields the same UUID.
            val uuid = UUID(deviceId.hashCode().toLong(), -905839116L).toString()
            userAgent = builder.append(uuid)
                .append("")
                .toString()
        } catch (e: Exception) {
        }

        registerActivityLifecycleCallbacks(helper)
        // This local copy shadows the property, which is why the shadowing warning is suppressed.
        val prefs = prefs

        val app = applicationContext
        if (app != null) {
            q_2.P = if (app is Activity) app.applicationContext else app
        }

        q_2.d = false
        ClickLogger.loginStore = prefs
    }

    override fun onTerminate() {
        // Android calls onTerminate only in emulated environments, never on production devices.
        ResourceCleaner.release()
        super.onTerminate()
    }

    val currentActivity: Activity?
        get() = helper.topActivity as? Activity

    fun saveLogin(loginInfo: LoginInfo) {
        try {
            loggedIn = true
            val prefs = prefs

            prefs.updateMemberId(loginInfo.memberId().toString())
            prefs.updateCustomerNumber(loginInfo.customerNumber().toString())
            prefs.storage.edit().putString("", loginInfo.authToken().toString()).apply()

            // A registration ID is stored only when the login carries one and none is saved yet,
            // so an existing ID is kept.
            if (loginInfo.registrationId().isNotEmpty() && loginInfo.registrationId() != "") {
                if (prefs.loadRegistrationId().isEmpty()) prefs.saveRegistrationId(loginInfo.registrationId())
            }
        } catch (e: Exception) {
        }
    }

    fun logout(removeSavedLogin: Boolean) {
        try {
            loggedIn = false
            val prefs = prefs

            prefs.updateMemberId("")
            prefs.updateCustomerNumber("")
            prefs.storage.edit().putString("", "").apply()

            prefs.saveRegistrationId("")

            // Only a full removal also turns off auto-login and clears the saved ID; otherwise
            // they stay for the next login.
            if (removeSavedLogin) {
                prefs.updateAutoLogin(false)
                prefs.updateSavedId("")
            }
            prefs.updateLoginState(false)
            // The logout click is reported using a code read from string resources.
            val uri = resources.getString(R.string.click_code_app_btn_logout)
            ClickLogger.sendClick(uri)
        } catch (e: Exception) {
        }
    }
}
