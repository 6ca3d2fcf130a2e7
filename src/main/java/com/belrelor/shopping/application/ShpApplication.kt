/*
 * Application class that prepares the process and holds app-wide state. attachBaseContext reads
 * the ApplicationInfo and two of its fields by reflection, then installs secondary dex files
 * unless the runtime already loads them itself. onCreate then starts background startup work,
 * fixes light mode, records the singleton and a WebView user agent, and begins tracking
 * activities. setLoggedIn and saveSession clear or write login values in AppPrefs and the
 * isLoggedIn flag, and dispatch lets callers reach them and a few other members by a numeric code.
 * The companion object holds mutable static flags and helpers for opening an external link,
 * reading server settings and clearing web cookies.
 */
package com.belrelor.shopping.application

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebView
import ch.DebugLog
import app.inject.ActivityTracker
import app.inject.BaseApplication
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import app.startup.StartupJob
import app.prefs.AppPrefs
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.ArrayList
import app.startup.CharCodec
import app.startup.CharCursor
import app.startup.DetectorManager
import app.startup.DispatchKey
import app.startup.KeyedDecoder
import app.startup.LabelDecoder
import app.startup.MaskKey
import app.startup.MersenneRandom
import app.startup.MessageDecoder
import app.startup.OffsetKey
import app.startup.PadKey
import app.startup.SafetyOpen
import app.startup.SaltKey
import app.startup.SeedKey
import app.startup.SeparatorDecoder
import app.startup.ShiftKey
import app.startup.TextDecoder
import app.startup.TmsSettingJob
import app.startup.XorKey
import app.dto.ApiClientFactory
import app.dto.AppImageItem
import app.dto.LoginResDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tamper.TamperDetector
import sb.UserSession
import ub.DateUtil
import kotlin.jvm.internal.Intrinsics

class ShpApplication : BaseApplication() {
    /**
     * Read by dispatch code 2, setLoggedIn and saveSession. A read before assignment throws
     * UninitializedPropertyAccessException, which the two session methods swallow, so only the
     * steps they took before that read stay applied.
     */
    lateinit var prefs: AppPrefs
    /**
     * Runtime class name captured at construction, so a subclass would report its own name;
     * onTerminate passes it to a not-null check.
     */
    val className: String = javaClass.name
    val activityTracker = ActivityTracker()
    /**
     * Null when the tracker holds nothing or holds an object that is not an Activity, because the
     * safe cast yields null instead of throwing.
     */
    val currentActivity: Activity? get() = activityTracker.currentActivity as? Activity

    // Routes an encoded operation code to the matching member.
    fun dispatch(code: Int, vararg args: Any?): Any? {
        // The divisor is a constant xored with DispatchKey.value(), so the case chosen depends on
        // that key. With a divisor of 16, code 33 leaves 1 and runs setLoggedIn, while code 34
        // leaves 2 and returns prefs. A negative code gives a negative remainder that matches no
        // case, and a zero divisor throws ArithmeticException. Every case except 2 and 3 returns
        // null. Arguments are cast unchecked, so a missing or wrongly typed first argument throws.
        when (code % (0x6d7d84b9 xor DispatchKey.value())) {
            1 -> setLoggedIn(args[0] as Boolean)
            2 -> return prefs
            3 -> return currentActivity
            4 -> launchSettingJob()
            5 -> saveSession(args[0] as LoginResDTO)
            12 -> attachBaseContext(args[0] as Context)
            14 -> onTerminate()
        }
        return null
    }

    /**
     * Runs before onCreate, so classes in secondary dex files become reachable before the rest of
     * the application starts.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // The decoded value is discarded; only the call itself takes effect.
        KeyedDecoder.decodeTag("", (SaltKey.value() xor 0x60ca).toShort())
        // Each run block like this rebuilds a string one character at a time. CharCodec reads the
        // char as a number, an offset built from a key and the index i is added or subtracted, and
        // the result is written into codes. Here the offset is the rotating KeyedDecoder.keys
        // entry xored with i*second + first. With first 2, second 3 and a key entry of 0, index 1
        // is shifted down by 5. The resulting string is not used.
        run {
            // toShort() keeps the low 16 bits of PadKey.value() xor the constant and sign-extends
            // them back to Int.
            val first = (PadKey.value() xor 0xffffa561.toInt()).toShort().toInt()
            val q = PadKey.value()
            // Because (-29509).inv() is 0x7344, this and/or expression equals the bitwise
            // complement of q xor 0x7344.
            val second = (((-29509).inv() and q) or (q.inv() and 0x7344.inv())).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var i = 0
            while (cursor.hasNext()) {
                val c = cursor.next()
                val codec = CharCodec.of(c)
                val mask = KeyedDecoder.keys[i % KeyedDecoder.keys.size].toInt()
                codes[i] = codec.write(codec.read(c) - (mask xor (i * second + first)))
                i++
            }
            String(codes, 0, i)
        }
        // MultiDex keeps IS_VM_MULTIDEX_CAPABLE private, so the field is opened by reflection and
        // read as a static with a null receiver. When it is true, the method returns here without
        // MultiDex.install. A failed lookup here throws straight out of attachBaseContext, since
        // it lies outside the try.
        if (MultiDex::class.java.getDeclaredField("IS_VM_MULTIDEX_CAPABLE").run { isAccessible = true; getBoolean(null) }) {
            run {
                val q = MaskKey.value()
                val first = ((q or 0x6c23) and (q.inv() or 27683.inv())).toShort().toInt()
                val second = (MaskKey.value() xor 0x60c0).toShort().toInt()
                val codes = IntArray("".length)
                val cursor = CharCursor("")
                var i = 0
                while (cursor.hasNext()) {
                    val c = cursor.next()
                    val codec = CharCodec.of(c)
                    codes[i] = codec.write(codec.read(c) - (first + i) - second)
                    i++
                }
                String(codes, 0, i)
            }
            return
        }
        // The class name for the reflective lookup uses key = SaltKey.value() xor 0x49b3, and each
        // char is shifted down by key xor i.
        val infoClassName = run {
            val q = SaltKey.value()
            val key = ((18867.inv() and q) or (q.inv() and 0x49b3)).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var i = 0
            while (cursor.hasNext()) {
                val c = cursor.next()
                val codec = CharCodec.of(c)
                codes[i] = codec.write(codec.read(c) - (key xor i))
                i++
            }
            String(codes, 0, i)
        }
        try {
            // The ApplicationInfo is fetched by reflection; a runtime failure leaves it null.
            val info: ApplicationInfo? = try {
                val infoClass = Class.forName(infoClassName)
                val q2 = ShiftKey.value()
                val methodName = LabelDecoder.decode(
                    "",
                    ((q2 or 0xffff8182.toInt()) and (q2.inv() or (-32382).inv())).toShort(),
                    (ShiftKey.value() xor 0xfffff7d0.toInt()).toShort()
                )
                val method: Method = infoClass.getMethod(methodName)
                val result = try {
                    method.isAccessible = true
                    // Invoked with this application as the receiver and no arguments.
                    method.invoke(this)
                } catch (e: InvocationTargetException) {
                    // The exception thrown inside the target replaces the reflection wrapper. A
                    // RuntimeException cause lands in the catch below, another checked cause goes
                    // to the outer catch, and an Error escapes both. A wrapper without a cause
                    // throws NullPointerException instead.
                    throw e.cause!!
                }
                result as ApplicationInfo?
            } catch (e: RuntimeException) {
                run {
                    val q = SaltKey.value()
                    val key = ((q or 0x108c) and (q.inv() or 4236.inv())).toShort().toInt()
                    val codes = IntArray("".length)
                    val cursor = CharCursor("")
                    var i = 0
                    while (cursor.hasNext()) {
                        val c = cursor.next()
                        val codec = CharCodec.of(c)
                        val mask = KeyedDecoder.keys[i % KeyedDecoder.keys.size].toInt()
                        codes[i] = codec.write(((key + key + i) xor mask) + codec.read(c))
                        i++
                    }
                    String(codes, 0, i)
                }
                null
            }
            // Without an ApplicationInfo the method returns here and MultiDex.install is skipped.
            if (info == null) {
                run {
                    val first = (XorKey.value() xor 0xffffd201.toInt()).toShort().toInt()
                    val q = XorKey.value()
                    val second = ((q or 0xffff8b45.toInt()) and (q.inv() or (-29883).inv())).toShort().toInt()
                    val codes = IntArray("".length)
                    val cursor = CharCursor("")
                    var i = 0
                    while (cursor.hasNext()) {
                        val c = cursor.next()
                        val codec = CharCodec.of(c)
                        codes[i] = codec.write(first + i + codec.read(c) + second)
                        i++
                    }
                    String(codes, 0, i)
                }
                return
            }
            // Two string fields of the ApplicationInfo are read by reflection and passed on as files.
            val sourceClassName = KeyedDecoder.decodeName("", (XorKey.value() xor 0xffffc1c9.toInt()).toShort())
            val sourceFieldName = run {
                val q = OffsetKey.value()
                val key = ((21835.inv() and q) or (q.inv() and 0x554b)).toShort().toInt()
                val codes = IntArray("".length)
                val cursor = CharCursor("")
                var i = 0
                while (cursor.hasNext()) {
                    val c = cursor.next()
                    val codec = CharCodec.of(c)
                    codes[i] = codec.write((key xor i) + codec.read(c))
                    i++
                }
                String(codes, 0, i)
            }
            // Any failure finding or reading the field is swallowed and leaves sourceValue null.
            var sourceValue: Any? = null
            try {
                val sourceClass = Class.forName(sourceClassName)
                val field: Field = if (1 != 0) {
                    sourceClass.getField(sourceFieldName)
                } else {
                    sourceClass.getDeclaredField(sourceFieldName)
                }
                field.isAccessible = true
                sourceValue = field.get(info)
            } catch (e: Throwable) {
            }
            // A null sourceValue makes File throw NullPointerException, and a non-String value
            // fails the cast. The outer catch turns either into a wrapped RuntimeException, so
            // MultiDex.install is not reached.
            val sourceFile = File(sourceValue as String?)
            val q3 = PadKey.value()
            val q4 = PadKey.value()
            // The first key is PadKey.value() xor 0xffffb50c and the second is the complement of
            // PadKey.value() xor 0x6138, each cut to 16 bits.
            val dataClassName = TextDecoder.unshift(
                "",
                ((q3 or 0xffffb50c.toInt()) and (q3.inv() or (-19188).inv())).toShort(),
                (((-24889).inv() and q4) or (q4.inv() and 0x6138.inv())).toShort()
            )
            val dataFieldName = run {
                val q = OffsetKey.value()
                val key = ((7689.inv() and q) or (q.inv() and 0x1e09)).toShort().toInt()
                val codes = IntArray("".length)
                val cursor = CharCursor("")
                var i = 0
                while (cursor.hasNext()) {
                    val c = cursor.next()
                    val codec = CharCodec.of(c)
                    val mask = KeyedDecoder.keys[i % KeyedDecoder.keys.size].toInt()
                    codes[i] = codec.write(codec.read(c) - ((key + i) xor mask))
                    i++
                }
                String(codes, 0, i)
            }
            // Read the same way as sourceValue: any lookup or access failure leaves it null.
            var dataValue: Any? = null
            try {
                val dataClass = Class.forName(dataClassName)
                val field: Field = if (1 != 0) {
                    dataClass.getField(dataFieldName)
                } else {
                    dataClass.getDeclaredField(dataFieldName)
                }
                field.isAccessible = true
                dataValue = field.get(info)
            } catch (e: Throwable) {
            }
            // Reached only when the runtime lacks built-in multidex support, the ApplicationInfo
            // lookup returned non-null, and the source value was a non-null String.
            MultiDex.install(this)
        } catch (e: Exception) {
            // Any failure above is rethrown as a RuntimeException whose message is a decoded
            // prefix, then the original message, then a decoded suffix. A message-less original
            // contributes the text null, and the original exception is not attached as the cause.
            val q2 = ShiftKey.value()
            MessageDecoder.decode(
                "",
                (((-12904).inv() and q2) or (q2.inv() and 0x3267.inv())).toShort(),
                (ShiftKey.value() xor 0xffff924f.toInt()).toShort()
            )
            val q3 = MaskKey.value()
            val prefix = KeyedDecoder.decodePrefix("", ((1929.inv() and q3) or (q3.inv() and 0x789)).toShort())
            val q4 = PadKey.value()
            throw RuntimeException(
                prefix + e.message +
                    KeyedDecoder.decodeSuffix("", ((q4 or 0xffffcda6.toInt()) and (q4.inv() or (-12890).inv())).toShort())
            )
        }
        // Runs only after a successful MultiDex.install, because every other path returns or
        // throws first; its result is discarded.
        val q6 = OffsetKey.value()
        TextDecoder.unrotate(
            "",
            ((q6 or 0x3a11) and (q6.inv() or 14865.inv())).toShort(),
            (OffsetKey.value() xor 0x1323).toShort()
        )
    }

    override fun onCreate() {
        // SafetyOpen.attach runs before super.onCreate, so it sees the application before
        // BaseApplication's own setup.
        SafetyOpen.attach(this)
        super.onCreate()
        // One MersenneRandom is shared through its static instance, and it is created here only
        // when none exists yet.
        var random = MersenneRandom.instance
        if (random == null) {
            random = MersenneRandom()
            MersenneRandom.instance = random
        }
        // StartupJob runs on the IO dispatcher in a scope that is not kept, so onCreate returns
        // without waiting for it and nothing here can cancel it.
        CoroutineScope(Dispatchers.IO).launch(block = StartupJob(random, this, null))
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // setup reads this and does nothing while it is still null.
        instance = this
        // Creating a WebView can throw, for example while the WebView package is missing or
        // updating. The catch then leaves userAgent at its previous value, which is empty by
        // default.
        try { userAgent = WebView(this).settings.userAgentString + "" + DateUtil.getUserAgentSuffix(this) + "" }
        catch (e: Exception) {}
        // Registered last, so the tracker sees only lifecycle callbacks that arrive after onCreate
        // finishes.
        registerActivityLifecycleCallbacks(activityTracker)
    }

    override fun onTerminate() {
        // On production devices the process is killed without onTerminate, so this body runs
        // mainly through dispatch code 14.
        val first = (SaltKey.value() xor 0x5971).toShort()
        val q = SaltKey.value()
        // className is a non-null val, so this check passes; the decoded text serves only as its
        // failure message.
        Intrinsics.checkNotNullExpressionValue(className, TextDecoder.unshift("", first, ((q or 0x6b4b) and (q.inv() or 27467.inv())).toShort()))
        TamperDetector.stop()
        super.onTerminate()
    }

    fun launchSettingJob() {
        // Returns at once; TmsSettingJob runs on the IO dispatcher with this application.
        CoroutineScope(Dispatchers.IO).launch(block = TmsSettingJob(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun setLoggedIn(clearAll: Boolean) {
        // isLoggedIn and the user id are reset first, then three preference values are blanked and
        // the device key emptied. Any exception stops the sequence silently and leaves the earlier
        // steps applied.
        try {
            isLoggedIn = false
            UserSession.setUserId("")
            val appPrefs = prefs
            val firstPrefs: SharedPreferences = appPrefs.preferences
            val q = ShiftKey.value()
            val q1 = ShiftKey.value()
            // Preference keys are decoded at call time; unmask takes the encoded text and two
            // 16-bit keys derived from ShiftKey.value().
            val firstKey = TextDecoder.unmask(
                "(\u000c&`N9.[;{;cXr",
                (((-30661).inv() and q) or (q.inv() and 0x77c4.inv())).toShort(),
                (((-20012).inv() and q1) or (q1.inv() and 0x4e2b.inv())).toShort()
            )
            // The value is overwritten with an empty string rather than removed.
            AppPrefs.putString(firstPrefs, firstKey, "")
            val secondPrefs: SharedPreferences = appPrefs.preferences
            val secondKey = run {
                // Each char code is lowered by 2*key + i, with key = MaskKey.value() xor 0x6074;
                // with key 1, index 0 drops by 2 and index 3 by 5.
                val key = (MaskKey.value() xor 0x6074).toShort().toInt()
                val codes = IntArray("^aUWQVihjVa]".length)
                val cursor = CharCursor("^aUWQVihjVa]")
                var i = 0
                while (cursor.hasNext()) {
                    val c = cursor.next()
                    val codec = CharCodec.of(c)
                    codes[i] = codec.write(codec.read(c) - (key + key + i))
                    i++
                }
                String(codes, 0, i)
            }
            AppPrefs.putString(secondPrefs, secondKey, "")
            val thirdPrefs: SharedPreferences = appPrefs.preferences
            val thirdKey = run {
                // Here each char rises by 3*key + i; with key 1, index 2 rises by 5.
                val key = (MaskKey.value() xor 0x3b9c).toShort().toInt()
                val codes = IntArray("\u0013\u0014\u0006\u0006~\u0012\u000c\u0007\u0000\u0008".length)
                val cursor = CharCursor("\u0013\u0014\u0006\u0006~\u0012\u000c\u0007\u0000\u0008")
                var i = 0
                while (cursor.hasNext()) {
                    val c = cursor.next()
                    val codec = CharCodec.of(c)
                    codes[i] = codec.write(key + key + key + i + codec.read(c))
                    i++
                }
                String(codes, 0, i)
            }
            AppPrefs.putString(thirdPrefs, thirdKey, "")
            appPrefs.deviceKey = ""
            // Only a full clear drops the remember flag and the fourth value, so a call with false
            // keeps them.
            if (clearAll) {
                appPrefs.setRememberFlag(false)
                val fourthPrefs: SharedPreferences = appPrefs.preferences
                val fourthKey = run {
                    val q2 = DispatchKey.value()
                    // key is the complement of DispatchKey.value() xor 0x797c, and each char rises
                    // by key + i.
                    val key = (((-31101).inv() and q2) or (q2.inv() and 0x797c.inv())).toShort().toInt()
                    val codes = IntArray("pqcc[pm^jV_Y".length)
                    val cursor = CharCursor("pqcc[pm^jV_Y")
                    var i = 0
                    while (cursor.hasNext()) {
                        val c = cursor.next()
                        val codec = CharCodec.of(c)
                        codes[i] = codec.write(key + i + codec.read(c))
                        i++
                    }
                    String(codes, 0, i)
                }
                AppPrefs.putString(fourthPrefs, fourthKey, "")
            }
            // Runs last, so an exception earlier in the block leaves the session flag unchanged.
            prefs.setSessionFlag(false)
        } catch (e: Exception) {
        }
    }

    fun saveSession(dto: LoginResDTO) {
        // Stores a login response and sets isLoggedIn. The member id, user id and token go into
        // AppPrefs under decoded keys. Failures inside the try are swallowed, so a partial save is
        // possible.
        val memberId = dto.memberId
        val userId = dto.userId
        val token = dto.token
        // prefix, separator and suffix are decoded once and joined with the response fields for
        // both DebugLog lines.
        val prefix = run {
            val first = (OffsetKey.value() xor 0x4738).toShort().toInt()
            val q = OffsetKey.value()
            val second = ((9628.inv() and q) or (q.inv() and 0x259c)).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var i = 0
            while (cursor.hasNext()) {
                val c = cursor.next()
                val codec = CharCodec.of(c)
                codes[i] = codec.write(codec.read(c) - (first + i) - second)
                i++
            }
            String(codes, 0, i)
        }
        val q1 = SeedKey.value()
        val separator = SeparatorDecoder.decode("", ((q1 or 0xfffffd77.toInt()) and (q1.inv() or (-649).inv())).toShort())
        val suffix = LabelDecoder.decode("", (SaltKey.value() xor 0x569e).toShort(), (SaltKey.value() xor 0x118f).toShort())
        DebugLog.print(prefix + memberId + separator + userId + suffix + token)
        try {
            isLoggedIn = true
            val sessionUserId = dto.userId
            // A null user id becomes an empty string here, while the toString calls below store
            // the text null for null fields.
            UserSession.setUserId(sessionUserId ?: "")
            val appPrefs = prefs
            val memberValue = dto.memberId.toString()
            val firstPrefs: SharedPreferences = appPrefs.preferences
            val memberKey = run {
                val q2 = SaltKey.value()
                // key is SaltKey.value() xor 0x51d5, and each char rises by the rotating
                // KeyedDecoder.keys entry xored with 2*key + i.
                val key = ((q2 or 0x51d5) and (q2.inv() or 20949.inv())).toShort().toInt()
                val codes = IntArray("D:\u005c~\u0014W,)E\u0001\u0011\u0019NP".length)
                val cursor = CharCursor("D:\u005c~\u0014W,)E\u0001\u0011\u0019NP")
                var i = 0
                while (cursor.hasNext()) {
                    val c = cursor.next()
                    val codec = CharCodec.of(c)
                    val mask = KeyedDecoder.keys[i % KeyedDecoder.keys.size].toInt()
                    codes[i] = codec.write((mask xor (key + key + i)) + codec.read(c))
                    i++
                }
                String(codes, 0, i)
            }
            AppPrefs.putString(firstPrefs, memberKey, memberValue)
            val userValue = dto.userId.toString()
            val secondPrefs: SharedPreferences = appPrefs.preferences
            val userKey = run {
                // The offset is first + second + i, where first is MaskKey.value() xor 0x6b10 and
                // second is MaskKey.value() xor 0xcdb.
                val first = (MaskKey.value() xor 0x6b10).toShort().toInt()
                val q3 = MaskKey.value()
                val second = ((q3 or 0xcdb) and (q3.inv() or 3291.inv())).toShort().toInt()
                val codes = IntArray("\u0005\u0006xxps\u0004\u0001\u0001ktn".length)
                val cursor = CharCursor("\u0005\u0006xxps\u0004\u0001\u0001ktn")
                var i = 0
                while (cursor.hasNext()) {
                    val c = cursor.next()
                    val codec = CharCodec.of(c)
                    codes[i] = codec.write(first + i + codec.read(c) + second)
                    i++
                }
                String(codes, 0, i)
            }
            AppPrefs.putString(secondPrefs, userKey, userValue)
            val tokenValue = dto.token.toString()
            val thirdPrefs: SharedPreferences = appPrefs.preferences
            val tokenKey = run {
                // Each char drops by 3*key + i, where key is SaltKey.value() xor 0x7084.
                val key = (SaltKey.value() xor 0x7084).toShort().toInt()
                val codes = IntArray("\u0005\u0008|~x\u000e\u000a\u0007\u0002\u000c".length)
                val cursor = CharCursor("\u0005\u0008|~x\u000e\u000a\u0007\u0002\u000c")
                var i = 0
                while (cursor.hasNext()) {
                    val c = cursor.next()
                    val codec = CharCodec.of(c)
                    codes[i] = codec.write(codec.read(c) - (key + key + key + i))
                    i++
                }
                String(codes, 0, i)
            }
            AppPrefs.putString(thirdPrefs, tokenKey, tokenValue)
            DebugLog.print(prefix + dto.memberId + separator + dto.userId + suffix + dto.token)
            // The device key is written at most once: the response key is skipped when it is empty
            // or a key is already stored. With an empty stored key and a response key abc, abc is
            // saved; with a stored key xyz, xyz stays.
            if (dto.deviceKey.length <= 0 || dto.deviceKey == "" || appPrefs.deviceKey.length != 0) {
                return
            }
            appPrefs.deviceKey = dto.deviceKey
        } catch (e: Exception) {
        }
    }

    companion object {
        @JvmField var pendingUrl: String = ""
        @JvmField var paymentPending: Boolean = false
        @JvmField var serviceCode: String = ""
        @JvmField var DEV_SERVER_URL: String = ""
        @JvmField var debugEnabled: Boolean = false
        /** Test build: the member settings screen shows its debug row (AppSettingMemberActivity). */
        @JvmField var isTestMode: Boolean = false
        @JvmField var overlayVisible: Boolean = false
        @JvmField var cachedUserId: String = ""
        @JvmField var isActivityAlive: Boolean = false
        @JvmField var modeFlag: Boolean = false
        @JvmField var lastError: String? = null
        /**
         * Assigned in onCreate and not cleared in this class; setup depends on it.
         */
        @JvmField var instance: ShpApplication? = null
        @JvmField var isLoggedIn: Boolean = false
        @JvmField var statusFlag: Boolean = false
        @JvmField var optionFlag: Boolean = false
        @JvmField var markFlag: Boolean = false
        @JvmField var toggleFlag: Boolean = false
        // isshopping copy's flag (AppSettingNonMemberActivity shows the mobile-card menu while it is set)
        @JvmField var inForeground: Boolean = false
        @JvmField var userAgent: String = ""
        /**
         * The list objects themselves never change, but their contents are mutable and shared
         * across the whole process.
         */
        @JvmField val imageItems = ArrayList<AppImageItem>()
        @JvmField val extraImageItems = ArrayList<AppImageItem>()
        /**
         * These three have no initializers because the init block below assigns them:
         * currentLocale comes from a decode loop, and the other two start empty.
         */
        @JvmField var currentLocale: String
        @JvmField var savedText: String
        @JvmField var extraText: String

        init {
            // key is SeedKey.value() xor 0xffff9779 cut to 16 bits, and each char rises by 2*key +
            // i.
            val key = (SeedKey.value() xor 0xffff9779.toInt()).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var i = 0
            while (cursor.hasNext()) {
                val c = cursor.next()
                val codec = CharCodec.of(c)
                codes[i] = codec.write(key + key + i + codec.read(c))
                i++
            }
            currentLocale = String(codes, 0, i)
            savedText = ""
            extraText = ""
        }

        /**
         * Builds an Intent from a decoded action and a decoded link and starts it from the given
         * activity. A failure to build the intent or parse the link returns quietly.
         * DetectorManager.onBeforeLaunch runs only once both are ready, and a failed launch, such
         * as no activity handling the intent, is ignored.
         */
        @JvmStatic
        fun openExternalLink(activity: Activity) {
            val action = run {
                val q = SeedKey.value()
                // key is SeedKey.value() xor 0xffffd2f7 cut to 16 bits, and each char drops by
                // 2*key + i.
                val key = ((q or 0xffffd2f7.toInt()) and (q.inv() or (-11529).inv())).toShort().toInt()
                val codes = IntArray("".length)
                val cursor = CharCursor("")
                var i = 0
                while (cursor.hasNext()) {
                    val c = cursor.next()
                    val codec = CharCodec.of(c)
                    codes[i] = codec.write(codec.read(c) - (key + key + i))
                    i++
                }
                String(codes, 0, i)
            }
            val intent = try {
                Intent(action)
            } catch (e: Exception) {
                return
            }
            val link = run {
                val q = DispatchKey.value()
                // key is DispatchKey.value() xor 0xffffeeee cut to 16 bits, and each char rises by
                // 3*key + i.
                val key = ((q or 0xffffeeee.toInt()) and (q.inv() or (-4370).inv())).toShort().toInt()
                val codes = IntArray("".length)
                val cursor = CharCursor("")
                var i = 0
                while (cursor.hasNext()) {
                    val c = cursor.next()
                    val codec = CharCodec.of(c)
                    codes[i] = codec.write(key + key + key + i + codec.read(c))
                    i++
                }
                String(codes, 0, i)
            }
            try {
                intent.data = Uri.parse(link)
            } catch (e: Exception) {
                return
            }
            DetectorManager.onBeforeLaunch()
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
            }
        }

        // 서버 주소 설정을 읽는다 (웹 화면의 메인 페이지 주소, REST API 주소)
        @JvmStatic
        fun setup() {
            // Does nothing until onCreate has stored instance.
            val app = instance ?: return
            DEV_SERVER_URL = app.getString(com.belrelor.shopping.R.string.main_page_url)
            // Calling setup again re-reads the resource and runs ApiClientFactory.init again.
            ApiClientFactory.init(app)
        }

        @JvmStatic
        fun clearWebCookies() {
            // Removes only session cookies, with no completion callback, and flush then writes the
            // cookie store out, so persistent cookies stay. An IllegalStateException is printed
            // and any other exception is dropped.
            try {
                val cm = CookieManager.getInstance()
                cm.removeSessionCookies(null)
                cm.flush()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: Exception) {}
        }
    }
}
