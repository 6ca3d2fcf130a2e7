/*
 * Runs the app's startup sequence behind a splash screen. onCreate runs integrity checks, stores
 * deep-link, push and inflow-path targets in shared application state, sets up remote-support
 * detection, creates the API client and then calls registerDevice. Later steps run from server
 * callbacks and from the companion methods they call. checkVersion may show an update dialog
 * before loadImageList, and requestStartupPermissions leads to proceedToNext. proceedToNext can
 * stop for the overlay dialog before continueAfterPermissions picks onboarding, biometric login or
 * the main web screen.
 */
package com.belrelor.shopping

import androidx.core.app.ActivityCompat
import android.Manifest
import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.dto.ApiClientFactory
import app.dto.LoginReqDTO
import app.dto.LoginService
import app.dto.AppImageListRequest
import app.dto.AppVerDTO
import app.dto.AppVerResponse
import app.startup.AppUpdateTask
import app.startup.SplashImageCallback
import android.telephony.TelephonyManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.startup.AuthPurpose
import app.startup.BiometricAuth
import com.belrelor.shopping.application.ShpApplication
import com.belrelor.shopping.view.OnBoardingVideoActivity
import com.belrelor.shopping.R
import app.startup.AppContextProvider
import app.startup.IntegrityGuard
import app.startup.ReflectiveCallThread
import app.startup.SplashPrefsAction as OverlayNextListener
import app.startup.OverlaySettingListener
import app.startup.StringDecoder
import app.startup.SplashNavigation
import app.startup.SplashResponseCallback
import app.util.ImageLoader
import app.config.ServerConfig
import databinding.ActivitySplashBinding
import dialog.CommonDialog
import dialog.CommonDialog as DialogManager
import app.util.ImageUtils
import java.lang.reflect.InvocationTargetException
import java.security.SecureRandom
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ch.DebugLog
import app.prefs.AppPrefs
import org.json.JSONException
import org.json.JSONObject
import app.startup.PermissionChecker
import app.startup.PermissionListenerAdapter
import remote.RemoteExceptionType
import remote.RemoteSupport
import rsupport.RemoteEngine
import app.startup.AppInitializer
import app.base.CompletionListener
import app.startup.BiometricLoginCallback
import app.startup.SplashLoadCallback as DeviceRegisterCallback
import app.startup.PermissionRequestCallback
import app.startup.SettingsClickListener
import app.startup.SplashExitAction as TerminateClickListener

@SuppressLint("CustomSplashScreen")
class SplashActivity : CompletionListener() {
    /**
     * Read for splash image URLs, the intro flag, auto-login and the user id, and written with the
     * inflow path, so it must be set before onCreate reaches loadSplashImages.
     */
    lateinit var session: AppPrefs
    lateinit var appHelper: DialogManager
    lateinit var apiService: LoginService
    /**
     * Both openMainScreen and the onboarding branch of continueAfterPermissions return early while
     * this is true, so no second screen is started.
     */
    var navigated = false
    lateinit var binding: ActivitySplashBinding
    override val className: String = SplashActivity::class.java.name

    /**
     * Registered at construction, before the activity starts. Whatever result comes back from an
     * activity launched through it, the flow resumes at continueAfterPermissions.
     */
    val permissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { continueAfterPermissions() }

    /**
     * Each of the three splash views gets the URL saved under its pref key, with null turned into
     * an empty string and the bundled drawable passed as the fallback. Any exception is swallowed,
     * so the views keep their layout images and startup goes on.
     */
    fun loadSplashImages() {
        try {
            val imageView = binding.introSplash.splashBack
            ImageUtils.loadInto(this, imageView,
                session.preferences().getString("pref_splash_bg", "") ?: "", R.drawable.splash_back)
            val mainImage = binding.introSplash.splashLogo
            ImageUtils.loadInto(this, mainImage,
                session.preferences().getString("pref_splash_logo", "") ?: "", R.drawable.splash_logo)
            val splashImage = binding.introSplash.splashImg
            ImageUtils.loadInto(this, splashImage,
                session.preferences().getString("pref_splash_img", "") ?: "", R.drawable.splash_img)
        } catch (e: Exception) {
        }
    }

    /**
     * Picks one of three outcomes. If the intro is not finished, it opens onboarding. If the
     * device has a secure lock, auto-login is on and the user id is non-empty, it starts biometric
     * login. Otherwise it opens the main screen. Example: intro done, PIN set, auto-login on, user
     * id "abc" leads to BiometricAuth with AuthPurpose.LOGIN.
     */
    fun continueAfterPermissions() {
        val prefs = session.preferences()
        val isIntroFinish = prefs.getBoolean(AppPrefs.KEY_INTRO_FINISH, false)
        if (!isIntroFinish) {
            if (navigated) return
            val intent = Intent(this, OnBoardingVideoActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                // Exceptions from the check are caught here, so the onboarding launch still
                // happens.
                IntegrityGuard.verify()
            } catch (e: Exception) {
            }
            startActivity(intent)
            // Finishing removes the splash from the back stack, so Back from onboarding does not
            // return here.
            finish()
        } else {
            val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
            if (keyguardManager.isDeviceSecure && session.isAutoLogin() && session
                    .userId().length > 0
            ) {
                BiometricAuth.authenticate(this, AuthPurpose.LOGIN, BiometricLoginCallback(this))
            } else {
                openMainScreen()
            }
        }
    }

    fun openMainScreen() {
        if (navigated) return
        // SCWebViewActivity is started with an "isSplash" extra that holds an empty string.
        val intent = Intent(this, SCWebViewActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("isSplash", "")
        try {
            IntegrityGuard.verify()
        } catch (e: Exception) {
        }
        startActivity(intent)
        // Passing 0 for both animations makes the switch to the web screen happen with no
        // transition.
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * On Android 10 (Q) and above, when overlay drawing is not allowed and KEY_OVERLAY_CHECKED is
     * still false, it shows a dialog with settings and next buttons and returns. The flow then
     * waits for the user's choice. On API 28 the check is skipped and continueAfterPermissions
     * runs at once.
     */
    fun proceedToNext() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(this)) {
                if (!session.preferences().getBoolean(AppPrefs.KEY_OVERLAY_CHECKED, false)) {
                    CommonDialog(
                        this,
                        null as String?,
                        R.string.alert_pririra_msg,
                        R.string.setting_permission,
                        OverlaySettingListener(this),
                        R.string.alert_next,
                        OverlayNextListener(this),
                        false,
                        true
                    ).show()
                    return
                }
            }
            continueAfterPermissions()
            return
        } catch (e: Exception) {
        }
        // Reached only after an exception in the try block, so the startup flow still moves on.
        continueAfterPermissions()
    }

    lateinit var loader: ImageLoader

    fun getTAG(): String = className

    // 앱을 끝낸다 (서버 점검/종료 다이얼로그, 권한 거부 종료)
    override fun exitApp() {
        // finishAffinity closes this activity and every activity below it in the task that shares
        // its affinity.
        ActivityCompat.finishAffinity(this)
    }

    // 업데이트 안내: 스토어(다운로드 URL)로 보내고 앱을 끝낸다
    fun checkAppUpdate(url: String) {
        try {
            // If no activity can open the URL, the exception is swallowed and the app still exits.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
        }
        exitApp()
    }

    // 앱 버전 확인: 새 버전이 있으면 업데이트 안내(강제 "2"는 업데이트만), 없으면 스플래시/로딩/종료 이미지 목록
    fun checkVersion() {
        // Sends a version request for the values "A" and "01". Both the response and the failure
        // path end in loadImageList, so startup is never stuck here.
        apiService.appVersion(AppVerDTO("A", "01")).enqueue(object : Callback<AppVerResponse> {
            override fun onResponse(call: Call<AppVerResponse>, response: Response<AppVerResponse>) {
                val info = response.body()?.payload
                val current = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
                // The update prompt is skipped when there is no payload, the server version is
                // empty, or it equals the installed versionName. The test is a plain string
                // compare, so server "1.2" against installed "1.2.0" still shows the prompt.
                if (info == null || info.getSappVerNm().isEmpty() || info.getSappVerNm() == current) {
                    loadImageList()
                    return
                }
                // For type "2" the second button gets resource id 0 in place of alert_next. Other
                // types keep a next button whose action goes on to loadImageList.
                val forced = info.getMblSappUpdtTpC() == "2"
                CommonDialog(this@SplashActivity, null as String?, R.string.alert_app_update, R.string.btn_update,
                    AppUpdateTask(this@SplashActivity, info.getSappDldUrl()), if (forced) 0 else R.string.alert_next,
                    { loadImageList() }, false, true).show()
            }

            // A network failure skips the update check instead of blocking the splash.
            override fun onFailure(call: Call<AppVerResponse>, t: Throwable) {
                loadImageList()
            }
        })
    }

    fun loadImageList() {
        // SplashImageCallback gets this activity and handles the image-list response.
        apiService.appImageList(AppImageListRequest("01")).enqueue(SplashImageCallback(this))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The remote-support engine is released before every activity in the task affinity is
        // finished.
        RemoteSupport.release()
        ActivityCompat.finishAffinity(this)
    }

    // Invokes a static method looked up by name and rethrows the cause of an invocation failure.
    private fun invokeStatic(className: String, methodName: String, parameterTypes: Array<Class<*>>, vararg args: Any?): Any? {
        // getDeclaredMethod only finds methods declared on that class itself, of any visibility,
        // and isAccessible lets private ones be called with a null receiver as static.
        val method = Class.forName(className).getDeclaredMethod(methodName, *parameterTypes)
        try {
            method.isAccessible = true
            return method.invoke(null, *args)
        } catch (e: InvocationTargetException) {
            // Unwrapping makes callers see the invoked method's own exception type instead of
            // InvocationTargetException.
            throw e.cause!!
        }
    }

    // Starts an integrity worker and records a digest of its parameters.
    private fun startIntegrityWorker() {
        // Gets two strings from IntegrityGuard and a random non-negative int, then builds a
        // ReflectiveCallThread from them. Under the digests lock it hashes a payload made of the
        // combined code, a checksum of the thread id, both strings and the current time, and adds
        // the result to IntegrityGuard.digests. The thread is started only after its digest has
        // been added.
        val first = invokeStatic(IntegrityGuard::class.java.name, "workerClass", arrayOf()) as String?
        val second = invokeStatic(IntegrityGuard::class.java.name, "workerMethod", arrayOf()) as String?
        val nextInt = SecureRandom().nextInt(Int.MAX_VALUE)
        val worker = ReflectiveCallThread(nextInt, first, second)
        val code = StringDecoder.combine(nextInt, worker.id)
        synchronized(IntegrityGuard.digests) {
            val id = worker.id
            val separator = ""
            val prefix = "" + code + separator
            // The Long thread id is narrowed to Int before the checksum. Example: id 42 passes 42,
            // while ids above Int.MAX_VALUE keep only their low 32 bits.
            val checksum = invokeStatic(IntegrityGuard::class.java.name, "checksum", arrayOf(Int::class.javaPrimitiveType!!), id.toInt()) as Int
            val payload = prefix + checksum + separator + first + separator + second + separator
            var timestamp = 0L
            try {
                // If the reflective call fails, the timestamp stays 0 and is still appended to the
                // payload.
                timestamp = Class.forName("java.lang.System").getMethod("currentTimeMillis").invoke(null) as Long
            } catch (e: Exception) {
            }
            IntegrityGuard.digests.add(IntegrityGuard.digest(payload + timestamp))
            worker.start()
        }
    }

    /**
     * Two verify and worker rounds run before super.onCreate. The binding is inflated before
     * loadSplashImages because that method reads its views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        IntegrityGuard.verify()
        startIntegrityWorker()
        IntegrityGuard.verify()
        startIntegrityWorker()
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadSplashImages()
        val action = intent.action
        if (Intent.ACTION_VIEW == action) {
            val uri = intent.data
            if (uri != null) {
                val dataString = uri.toString()
                // Only URIs with this app's custom scheme are read. A non-empty "external" query
                // value becomes the pending URL, and paymentPending marks it for the main web
                // screen.
                if (dataString.startsWith("belrelorshopping://", false)) {
                    try {
                        val externalParam1 = uri.getQueryParameter("external").toString()
                        if (externalParam1.length > 0 && externalParam1 != "") {
                            ShpApplication.paymentPending = true
                            ShpApplication.pendingUrl = externalParam1
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }

        try {
            val extraParam1 = intent.extras
            // A non-empty "i" extra marks a push launch and sets paymentPending even when no link
            // follows. Example: "d" = {"appLink":"/event"} sets pendingUrl to "/event" and saves
            // it under KEY_PUSH_URL.
            val pushKey = if (extraParam1 != null) extraParam1.getString("i") else ""
            if (pushKey != null && pushKey.length > 0) {
                ShpApplication.paymentPending = true
                val extraParam2 = intent.extras
                val pushParam1 = if (extraParam2 != null) extraParam2.getString("d") else ""
                var pushValue = ""
                try {
                    // If "d" is absent, !! throws. That is not a JSONException, so the outer catch
                    // ends push handling with no pending URL set.
                    val senderJsonObject = JSONObject(pushParam1!!)
                    if (senderJsonObject.has("appLink")) {
                        pushValue = senderJsonObject.getString("appLink")
                    }
                } catch (e: JSONException) {
                    DebugLog.print(e.toString())
                }
                if (pushValue.length > 0) {
                    ShpApplication.pendingUrl = pushValue
                    // the push link TmsSettingJob reports with clickMsg.m (AppPrefs.getUrl)
                    AppPrefs.putString(AppContextProvider.getApplication().prefs.preferences, AppPrefs.KEY_PUSH_URL, pushValue)
                }
            }
        } catch (e: Exception) {
        }

        try {
            // The inflow path is cleared on every launch, so a value from an earlier launch does
            // not carry over.
            session.setInflowPath("")
            if (intent != null) {
                val data = intent.data
                // When the intent has no data, the decoded string is "null", which does not
                // contain "inflowPath", so this branch is skipped.
                val intent_url = Uri.decode(data.toString())
                if (intent_url.contains("inflowPath")) {
                    val inflow = data?.getQueryParameter("inflowPath")
                    val strInFlowPath = inflow.toString()
                    if (strInFlowPath.length > 0 && strInFlowPath != "") {
                        session.setInflowPath(strInFlowPath)
                    }
                }
            }
        } catch (e: Exception) {
        }
        // 딥링크 (SchemeDispatcherActivity 가 넘긴 대상 URL, 유입 경로): 메인 웹 화면이 읽는 곳에 둔다
        intent.getStringExtra("url")?.takeIf { it.isNotEmpty() }?.let { ShpApplication.paymentPending = true; ShpApplication.pendingUrl = it }
        // This runs after the data-URI parsing, so an "inflowPath" extra overrides any value taken
        // from the URI.
        intent.getStringExtra("inflowPath")?.takeIf { it.isNotEmpty() }?.let { session.setInflowPath(it) }

        AppContextProvider.getInstance()
        ShpApplication.setup()
        // The engine must be set before the callback and listener registration below, which go
        // through RemoteSupport.engine.
        RemoteSupport.engine = RemoteEngine.getInstance(AppContextProvider.getAppContext())
        RemoteSupport.exceptionPackages.put("", RemoteExceptionType.REMOTE_EXCEPTION_PACKAGE_RSUPPORTSEC)
        RemoteSupport.exceptionPackages.put("", RemoteExceptionType.REMOTE_EXCEPTION_PACKAGE_RSUPPORT)
        val nProvider = AppContextProvider.getInstance().prefs
        val remoteAppKey = RemoteSupport.engine?.registerCallback(RemoteSupport.callback)
        RemoteSupport.engine?.addListener(RemoteSupport.stateListener)
        // Remote support counts as available when registerCallback returns 113. Otherwise it is
        // also marked available when checkStatus(1) returns 101. A null engine leaves it false.
        var bNProvider = remoteAppKey != null && remoteAppKey == 113

        if (!bNProvider) {
            val maxVer = RemoteSupport.engine?.checkStatus(1)
            if (maxVer != null && maxVer == 101) {
                bNProvider = true
            }
        }
        nProvider.remoteSupported = bNProvider
        ShpApplication.serviceCode = ""
        ServerConfig.primaryKey = ""
        ServerConfig.secondaryKey = ""
        // apiService is lateinit, so it must be created here before registerDevice or any later
        // request uses it.
        apiService = ApiClientFactory.getInstance().create(LoginService::class.java)

        // registerDevice is not suspending. It only enqueues its request, so the main-dispatcher
        // coroutine finishes at once.
        CoroutineScope(Dispatchers.Main).launch {
            registerDevice(this@SplashActivity)
        }
    }

    /**
     * On Android 11 (R) and above only a READ_EXTERNAL_STORAGE grant counts; below R only
     * WRITE_EXTERNAL_STORAGE counts. POST_NOTIFICATIONS never blocks. Example: on API 33, WRITE
     * granted but READ denied still shows the settings-or-terminate dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray,) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var hasFile = false
        var folderCreated = false
        permissions.indices.forEach { index ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (permissions[index] == Manifest.permission.READ_EXTERNAL_STORAGE && grantResults[index] == PackageManager.PERMISSION_GRANTED) hasFile = true
            } else {
                if (permissions[index] == Manifest.permission.WRITE_EXTERNAL_STORAGE && grantResults[index] == PackageManager.PERMISSION_GRANTED) folderCreated = true
            }
        }
        if (!hasFile && !(folderCreated)) {
            CommonDialog(this, null as String?,
                R.string.app_access_rights_text22,
                R.string.btn_go_setting_main,
                SettingsClickListener(this),
                R.string.btn_terminal,
                TerminateClickListener(this),
                false,
                true
            ).show()
        } else {
            // Initialization has to finish before proceedToNext so the next screens start with it
            // in place.
            AppInitializer.getInstance(this).initialize()
            proceedToNext()
        }
    }

    companion object {
        const val INITIAL_STATE: Int = 0

        @JvmStatic
        fun requestStartupPermissions(activity: SplashActivity) {
            val sdkInt22 = Build.VERSION.SDK_INT
            val secondaryPermission = Manifest.permission.READ_EXTERNAL_STORAGE
            val primaryPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

            val fullPermissionList = if (sdkInt22 >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(
                        primaryPermission,
                        secondaryPermission,
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                } else if (sdkInt22 >= Build.VERSION_CODES.R) {
                    arrayOf(primaryPermission, secondaryPermission)
                } else
                    arrayOf(primaryPermission)
            when {
                activity.checkSelfPermission(primaryPermission) != PackageManager.PERMISSION_GRANTED && activity.checkSelfPermission(secondaryPermission) != PackageManager.PERMISSION_GRANTED -> {
                    val checker = PermissionChecker(activity)
                    checker.listener = PermissionListenerAdapter(PermissionRequestCallback(activity, fullPermissionList))
                    checker.check()
                }

                else -> {
                    AppInitializer.getInstance(activity).initialize()
                    activity.proceedToNext()
                }
            }
        }

        @JvmStatic
        fun getAccessToken(activity: SplashActivity): String = activity.className

        @JvmStatic
        fun getTAG(activity: SplashActivity): String = activity.className

        @JvmStatic
        fun getApiService(activity: SplashActivity): LoginService = activity.apiService

        // 기기 등록 다음: 서버 상태 점검 (실패하면 서버 점검 다이얼로그 후 종료)
        @JvmStatic
        fun logStartup(activity: SplashActivity) {
            // The health-check callback gets a SplashNavigation for this activity, cast to a
            // no-argument function.
            activity.apiService.appHealthCheck().enqueue(SplashResponseCallback(activity, SplashNavigation(activity) as () -> Unit))
        }

        // 스플래시/로딩/종료 이미지 목록 다음: 시작 권한
        @JvmStatic
        fun refreshSession(activity: SplashActivity) {
            requestStartupPermissions(activity)
        }

        // 전화번호 (회선 번호, 권한이 없으면 빈 값)
        @JvmStatic
        fun getPhoneNumber(activity: SplashActivity): String? {
            // Without READ_PHONE_NUMBERS it returns an empty string. Otherwise it returns
            // line1Number from TelephonyManager, which may be null, hence the nullable return
            // type.
            if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) return ""
            return (activity.getSystemService(TELEPHONY_SERVICE) as TelephonyManager).line1Number
        }

        @JvmStatic
        fun restartApp(activity: SplashActivity) = activity.checkVersion()

        @JvmStatic
        fun loadConfig(activity: SplashActivity) = activity.checkVersion()

        @JvmStatic
        fun runOnReady(activity: SplashActivity, action: () -> Any?) {
            activity.runOnUiThread {
                action()
                activity.checkVersion()
            }
        }

        @JvmStatic
        fun showProgress(activity: SplashActivity) = activity.showProgress(activity.className)

        @JvmStatic
        fun reloadScreen(activity: SplashActivity) {
            activity.continueAfterPermissions()
        }

        @JvmStatic
        fun registerDevice(activity: SplashActivity) {
            try {
                val cr = activity.contentResolver
                val androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID)
                val sValue = UUID(
                    androidId.hashCode().toLong(),
                    (1109191153L shl 32) or -905839116L
                ).toString()
                val userId = activity.session.userId()
                AppContextProvider.getInstance()
                val reqParamObj = LoginReqDTO(null, null, "", sValue, "", "", null, null, null, userId, "", null, null, null)
                activity.apiService.registerDevice(reqParamObj).enqueue(DeviceRegisterCallback(activity))
                return
            } catch (e: Exception) {
            }
            // Reached only when building or sending the request throws. In that case registration
            // is skipped and the main screen opens directly.
            activity.openMainScreen()
        }
    }

}
