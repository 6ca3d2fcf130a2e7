/*
 * Hosts a web page in a FlexWebView and connects it to native code through named interface
 * objects. onCreate binds the layout and may show a splash and loading switcher. It then picks a
 * start URL from the launch extra, the stored start page and shared ShpApplication state,
 * configures the web view in setupWebView and loads one URL. Pending and reserved URLs held on
 * ShpApplication take precedence over that URL and are cleared once loaded, and refreshSession
 * repeats the pending check on every resume. Back navigation and the title bar act on the topmost
 * web view in the container through getCurrentWebView and closeOrGoBack, and finishLoad resets the
 * stored start page after each load.
 */
package com.belrelor.com.belrelor.isshopping

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import app.dvkyun.flexhybridand.FlexWebView
import binding.ActivityScwebViewBinding
import binding.IntroSplashBinding
import binding.LayoutTitleMainBinding
import bridge.AppInfoInterfaces
import bridge.FileInterfaces
import bridge.GlobalInterfaces
import bridge.NativeInterfaces
import bridge.PageInterfaces
import bridge.PreferenceInterfaces
import bridge.ScreenInterfaces
import bridge.ServiceInterfaces
import bridge.SessionInterfaces
import bridge.WebViewInterfaces
import callback.ResultCallbacks
import com.belrelor.com.belrelor.isshopping.application.ShpApplication
import com.belrelor.shopping.R
import dialog.ActivityCallback
import dialog.WebViewCallback
import event.EventBus
import event.EventType
import image.ImageUtils
import kf.Aq
import kf.BU
import kf.Bh
import kf.QH
import kf.QR
import kf.Qe
import kf.Ue
import kf.XH
import kf.XZ
import kf.Xe
import kf.ZC
import kf.Ze
import kf.cq
import kf.qe_2
import kf.uZ
import kf.ue_2
import kf.vh_2
import kf.xe_2
import kf.zc_2
import network.ApiClient
import network.ApiService
import preference.AppPreferences
import tracking.LifecycleStartTask
import tracking.LifecycleTracker
import ui.ActivityInterface
import ui.ActivityWebViewClient
import ui.BaseActivity
import ui.LoadingImageObserver
import ui.LoadingViewFactory
import unnamed.ResultContracts
import views.ViewLookup

/**
 * Besides its own fields, the activity reads and clears static flags on ShpApplication (pending
 * URL, reserved URL, external launch), so the order of those reads and clears matters across
 * onCreate, onResume and onBackPressed.
 */
class SCWebViewActivity : BaseActivity() {

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Set in onCreate and overwritten by onNewIntent. It is compared against the decoded names
     * that pick webUrl, isExternalLaunch and the settings title bar. Because
     * getStringExtra(...).toString() is used, a missing extra becomes the four-letter text "null"
     * rather than a null value.
     */
    var launchUrl: String = ""

    /**
     * This class never assigns it, yet onCreate reads it for the splash images and startPage, and
     * finishLoad writes startPage. It must therefore be initialised before onCreate reaches those
     * reads, or the lateinit access throws UninitializedPropertyAccessException.
     */
    lateinit var prefs: AppPreferences
    /**
     * Assigned in onCreate before setupWebView, which registers its pageInterface; calling
     * setupWebView earlier would throw on the uninitialised lateinit.
     */
    lateinit var jsBridge: PageInterfaces
    /**
     * Follows the same ordering as jsBridge; setupWebView registers its screenInterface under two
     * names, and both point at this single instance.
     */
    lateinit var appBridge: ScreenInterfaces
    /**
     * Created in onCreate and also handed to the web view's chrome client, so the activity and the
     * client hold the same object.
     */
    lateinit var fileChooserLauncher: androidx.activity.result.d
    lateinit var binding: ActivityScwebViewBinding
    lateinit var apiService: ApiService
    /**
     * Never assigned here; onCreate subscribes on it only in the splash branch, so it must be set
     * before onCreate whenever that branch runs.
     */
    lateinit var eventBus: EventBus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with a null parent and attachToRoot false, so the root's XML layout parameters
        // are not applied; setContentView(View) then gives it match-parent size.
        val rootView = layoutInflater.inflate(R.layout.activity_scweb_view, null, false)
        // bindViews throws if any expected child id is missing, so a layout change that drops one
        // fails here before anything else runs.
        binding = bindViews(rootView)
        setContentView(rootView)
        binding.flexWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )

        // Created before setupWebView, which passes it to three separate ServiceInterfaces
        // instances.
        apiService = ApiClient.getInstance().create(ApiService::class.java)

        // key gives a signed 16-bit value, and this lambda adds twice the key plus the position.
        // With a key of 3, the character at index 2 moves by 3 + 3 + 2 = 8. The decoded text names
        // the intent extra that selects the splash branch.
        val modeKey = key(QH.qq(), 0x799b)
        val modeExtraName = decode("") { value, index -> value + (modeKey + modeKey + index) }
        // The comparison is on text, so a missing extra arrives as "null" through toString instead
        // of failing.
        if (intent.getStringExtra(modeExtraName).toString() ==
            Xe.Zq("", (cq.qq() xor 0xda4e).toShort(), (cq.qq() xor 0xcfbb).toShort())
        ) {
            // All three image loads share one try block. An exception from any of them skips the
            // loads after it and is swallowed, so the activity keeps starting. Each load gets the
            // stored preference value, with null replaced by an empty default, and a bundled
            // drawable.
            try {
                binding.introSplash.splashContainer.visibility = View.VISIBLE
                ImageUtils.loadImage(
                    this,
                    binding.introSplash.splashBack,
                    prefs.preferences.getString(Qe.Rq("", (vh_2.qq() xor 0xf837).toShort()), "") ?: "",
                    R.drawable.splash_back
                )
                ImageUtils.loadImage(
                    this,
                    binding.introSplash.splashLogo,
                    prefs.preferences.getString(
                        Ze.kq("", (ZC.qq() xor 0xf3d5).toShort(), (ZC.qq() xor 0xbb43).toShort()),
                        ""
                    ) ?: "",
                    R.drawable.splash_logo
                )
                ImageUtils.loadImage(
                    this,
                    binding.introSplash.splashImg,
                    prefs.preferences.getString(ue_2.vq("", (ZC.qq() xor 0x9940).toShort()), "") ?: "",
                    R.drawable.splash_img
                )
            } catch (e: Exception) {
            }
            // setFactory must run before the switcher is given any image, because ImageSwitcher
            // builds its child views from the factory. The observer subscribed next is created
            // with this activity.
            binding.isLoading.setFactory(LoadingViewFactory(this))
            eventBus.subscribe(EventType.WEB_VIEW_LOADING_IMAGE_FIRST, LoadingImageObserver(this))
        } else {
            // Outside splash mode, the loading switcher is hidden and notifyPage is called with a
            // decoded name instead of subscribing to the loading-image event.
            binding.isLoading.visibility = View.GONE
            notifyPage(Ue.Aq("", (ZC.qq() xor 0xec9f).toShort()))
        }

        // Read once here; both the when below and the isExternalLaunch flag depend on it.
        launchUrl = intent.getStringExtra(
            qe_2.Vq("", (XH.qq() xor 0x35b7).toShort(), (XH.qq() xor 0x56ea).toShort())
        ).toString()

        // defaultLaunchValue marks the launch value that counts as no external launch, and also
        // the start page that is ignored. sharedPath is used by two separate branches below.
        val defaultKey = key(ZC.qq(), 0xd9db)
        val defaultLaunchValue = decode("") { value, index -> value - (defaultKey + defaultKey + defaultKey + index) }
        val pathKey = key(QH.qq(), 0x214a)
        val sharedPath = decode("") { value, index -> value + (pathKey xor index) }
        val settingValue = xe_2.uq("", (cq.qq() xor 0xa90e).toShort(), (cq.qq() xor 0xabfe).toShort())

        // These values are decoded before the when because the when compares launchUrl against
        // them with equals. Branches are tried top to bottom and the first equal one wins, so if
        // two values ever coincide, only the earlier branch is reached.
        val firstMatchKey = key(Aq.qq(), 0x6a45)
        val firstMatchShift = key(Aq.qq(), 0x4565)
        val firstMatch = decode("") { value, index -> value - (firstMatchKey + index) - firstMatchShift }
        val secondMatchKey = key(XH.qq(), 0x2ef4)
        val secondMatchStep = key(XH.qq(), 0x3a6a)
        val secondMatch = decode("") { value, index ->
            value - (zc_2.qq[index % zc_2.qq.size].toInt() xor (index * secondMatchStep + secondMatchKey))
        }
        val thirdMatchKey = key(Aq.qq(), 0x715c)
        val thirdMatch = decode("") { value, index -> value - (thirdMatchKey + index) }
        val extraUrlKey = key(QH.qq(), 0x521d)
        val extraUrlStep = key(QH.qq(), 0x7364)
        val extraUrlName = decode("") { value, index -> (extraUrlKey xor (index * extraUrlStep)) + value }

        // Example: with no branch matching and prefs.startPage "deals" (not equal to
        // defaultLaunchValue), webUrl becomes baseUrl + "deals"; with startPage empty, it is just
        // baseUrl.
        val webUrl = when (launchUrl) {
            qe_2.Vq("", (XZ.qq() xor 0xd701).toShort(), (XZ.qq() xor 0xd2d3).toShort()) ->
                ShpApplication.baseUrl + zc_2.aq("", (XZ.qq() xor 0xab33).toShort())

            // This branch, firstMatch and settingValue yield a URL without ShpApplication.baseUrl
            // in front, unlike the other branches.
            ue_2.Xq("", (ZC.qq() xor 0xc703).toShort(), (ZC.qq() xor 0xcfbd).toShort()) ->
                Ue.Aq("", (vh_2.qq() xor 0xbb01).toShort())

            firstMatch -> {
                val resultKey = key(QR.qq(), 0xa5b2)
                decode("") { value, index -> value - (resultKey xor index) }
            }

            secondMatch -> ShpApplication.baseUrl + sharedPath

            Qe.Rq("", (vh_2.qq() xor 0xdcd0).toShort()) ->
                ShpApplication.baseUrl + zc_2.Cq("", (QH.qq() xor 0xcac).toShort())

            Xe.Zq("", (Aq.qq() xor 0x191a).toShort(), (Aq.qq() xor 0x8a4).toShort()) -> {
                val pageKey = key(QH.qq(), 0x229d)
                ShpApplication.baseUrl + decode("") { value, index -> value - (pageKey + pageKey + index) }
            }

            settingValue -> qe_2.oq("", (QR.qq() xor 0x90d3).toShort())

            thirdMatch -> ShpApplication.baseUrl + sharedPath

            // Here the launch value names a second extra, and that extra's text becomes the URL;
            // if that extra is absent, webUrl is the text "null".
            extraUrlName -> intent.getStringExtra(extraUrlName).toString()

            Ze.Oq("", (XH.qq() xor 0xaaf).toShort()) ->
                ShpApplication.baseUrl + BU.Iq("", (vh_2.qq() xor 0xa34e).toShort(), (vh_2.qq() xor 0xb505).toShort())

            else -> {
                // startPage is applied only when it is non-empty and differs from
                // defaultLaunchValue. finishLoad usually clears it after the load, so it normally
                // affects one launch.
                if (prefs.startPage.length > 0
                    && prefs.startPage != defaultLaunchValue
                ) ShpApplication.baseUrl + prefs.startPage
                else {
                    ShpApplication.baseUrl
                }
            }
        }
        // Set on every onCreate from launchUrl. onBackPressed reads it to choose its branch and
        // clears it when leaving from the main web view.
        ShpApplication.isExternalLaunch = launchUrl.length > 0 && launchUrl != defaultLaunchValue
        CookieManager.getInstance().setCookie(webUrl, "")

        // Only the settings launch value shows the native title bar. Its left button steps back in
        // the main web view without closing it, and its right button reloads.
        if (launchUrl == settingValue) {
            binding.layoutTitleBarContainer.visibility = View.VISIBLE
            binding.layoutTitleBar.tvTitle.text = getString(R.string.app_setting_text12)
            binding.layoutTitleBar.btnLeft.setOnClickListener { closeOrGoBack(binding.flexWebView, false) }
            binding.layoutTitleBar.btnRight.setOnClickListener { binding.flexWebView.reload() }
            binding.layoutTitleBar.btnLeftSub.visibility = View.GONE
            binding.layoutTitleBar.btnRightSub.visibility = View.GONE
        }

        // Both bridges are built here, before setupWebView registers their members.
        jsBridge = PageInterfaces(this)
        appBridge = ScreenInterfaces(this)
        // ResultCallbacks receives 7 and this activity; the built object is cast to the launcher
        // type that the chrome client's resultLauncher field expects.
        fileChooserLauncher = D(
            ResultCallbacks(7, this),
            ResultContracts.StartForResult()
        ) as androidx.activity.result.d
        binding.flexWebView.webChromeClient.resultLauncher =
            fileChooserLauncher as androidx.activity.result.c<Intent>
        // Interfaces, client and settings are applied before the first loadUrl below, so the first
        // page already loads with them.
        setupWebView(binding.flexWebView)
        // Precedence runs: a pending URL (loaded by refreshSession), then a reserved URL, then
        // webUrl. Only the last path sets the web view's baseUrl.
        if (ShpApplication.hasPendingUrl) refreshSession()
        else {
            if (ShpApplication.hasReservedUrl) {
                if (ShpApplication.hasReservedUrl) {
                    var url = ShpApplication.reservedUrl
                    // A blank reserved URL falls back to ShpApplication.baseUrl.
                    if (url.isBlank() || url.length == 0) {
                        url = ShpApplication.baseUrl
                    }
                    // The reserved flags are cleared only inside this let, so if no FlexWebView is
                    // on top of the container they stay set.
                    getCurrentWebView()?.let {
                        if (url.length > 0) {
                            it.loadUrl(url)
                            finishLoad()
                        }
                        ShpApplication.hasReservedUrl = false
                        ShpApplication.reservedUrl = ""
                    }
                }
            } else {
                binding.flexWebView.baseUrl = webUrl
                binding.flexWebView.loadUrl(webUrl)
                finishLoad()
            }
        }
    }

    /**
     * A new intent only triggers a load when its launch extra equals one decoded value; any other
     * value still overwrites launchUrl but loads nothing. Nothing happens without a current web
     * view or with a null intent, and exceptions while reading or loading are swallowed.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        getCurrentWebView()?.let {
            intent?.let { _intent ->
                try {
                    launchUrl = _intent.getStringExtra(
                        BU.Iq("", (QH.qq() xor 0x3ef5).toShort(), (QH.qq() xor 0x423e).toShort())
                    ).toString()
                    val shiftKey = key(XH.qq(), 0x144e)
                    val stepKey = key(XH.qq(), 0x270c)
                    // This lambda adds shiftKey xor (index * stepKey). With shiftKey 5 and stepKey
                    // 2, the character at index 3 gets 5 xor 6 = 3 added.
                    if (launchUrl == decode("") { value, index -> (shiftKey xor (index * stepKey)) + value }) {
                        it.loadUrl(ShpApplication.baseUrl + zc_2.qq("", (cq.qq() xor 0xcd91).toShort()))
                        finishLoad()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy on every destruction of this activity, including
        // configuration changes.
        LifecycleTracker.pause()
    }

    override fun onPause() {
        super.onPause()
        // CookieManager.flush writes in-memory cookies to persistent storage, so they survive the
        // process being killed while paused.
        CookieManager.getInstance().flush()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a pending URL set while the activity was in the background
        // loads on return. If onCreate already loaded and cleared it, this first call finds the
        // flag false and loads nothing.
        refreshSession()
        // The lifecycle task is submitted to the executor only while this flag is false.
        if (com.adobe.mobile.q_2.d) return
        com.adobe.mobile.q_2.f().execute(LifecycleStartTask(this))
    }

    /**
     * Registers native objects on wv under decoded names, then applies the client, settings and
     * cookie policy. It needs jsBridge, appBridge, apiService and prefs set first. Most
     * registrations build a fresh PreferenceInterfaces, SessionInterfaces, ServiceInterfaces,
     * NativeInterfaces or WebViewInterfaces, so names backed by the same class get separate
     * instances; the two screenInterface names both come from appBridge.
     */
    fun setupWebView(wv: FlexWebView) {
        FlexWebView.g(wv, Ue.Aq("", (XZ.qq() xor 0xb332).toShort()), GlobalInterfaces.stateInterface)
        val eventKey = key(ZC.qq(), 0xbb4b)
        val eventShift = key(ZC.qq(), 0xee7c)
        FlexWebView.g(
            wv,
            decode("") { value, index -> eventKey + index + value + eventShift },
            GlobalInterfaces.eventInterface
        )
        val sourceKey = key(cq.qq(), 0xb922)
        FlexWebView.g(
            wv,
            decode("") { value, index -> value - (sourceKey + sourceKey + sourceKey + index) },
            GlobalInterfaces.sourceInterface
        )
        val externalKey = key(Aq.qq(), 0x424)
        FlexWebView.g(
            wv,
            decode("") { value, index -> (index xor externalKey) + value },
            GlobalInterfaces.externalInterface
        )
        FlexWebView.g(
            wv,
            xe_2.uq("", (XZ.qq() xor 0x828e).toShort(), (XZ.qq() xor 0xd28e).toShort()),
            GlobalInterfaces.windowInterface
        )

        val pageKey = key(XH.qq(), 0x676d)
        FlexWebView.g(
            wv,
            decode("") { value, index -> value - (zc_2.qq[index % zc_2.qq.size].toInt() xor (pageKey + index)) },
            jsBridge.pageInterface
        )

        // The same preferenceInterface member is registered under two different names, each from
        // its own PreferenceInterfaces built with this activity and prefs.
        FlexWebView.g(
            wv,
            BU.Iq("", (cq.qq() xor 0xa8b7).toShort(), (cq.qq() xor 0xed5f).toShort()),
            PreferenceInterfaces(this, prefs).preferenceInterface
        )
        FlexWebView.g(
            wv,
            BU.Dq("", (vh_2.qq() xor 0x82d5).toShort(), (vh_2.qq() xor 0xe91a).toShort()),
            PreferenceInterfaces(this, prefs).preferenceInterface
        )
        val sessionKey = key(vh_2.qq(), 0xa911)
        FlexWebView.g(
            wv,
            decode("") { value, index -> value - (sessionKey + index) },
            SessionInterfaces(this).sessionStartInterface
        )
        FlexWebView.g(
            wv,
            qe_2.oq("", (cq.qq() xor 0xda4d).toShort()),
            SessionInterfaces(this).sessionEndInterface
        )

        val screenKey = key(XH.qq(), 0x1407)
        FlexWebView.g(
            wv,
            decode("") { value, index -> value - (screenKey + screenKey + index) },
            appBridge.screenInterface
        )
        // This second name maps to the very same appBridge.screenInterface as the one above.
        FlexWebView.g(wv, Qe.Rq("", (vh_2.qq() xor 0xd6fa).toShort()), appBridge.screenInterface)

        val requestKey = key(Aq.qq(), 0x4f10)
        val requestStep = key(Aq.qq(), 0x6c6a)
        // The three ServiceInterfaces members go through FlexWebView.h rather than g; each comes
        // from its own ServiceInterfaces built with the same apiService and prefs.
        FlexWebView.h(
            wv,
            decode("") { value, index ->
                value - (zc_2.qq[index % zc_2.qq.size].toInt() xor (index * requestStep + requestKey))
            },
            ServiceInterfaces(this, apiService, prefs).requestAction
        )
        FlexWebView.h(
            wv,
            Qe.nq("", (ZC.qq() xor 0xdb3f).toShort(), (ZC.qq() xor 0xe30b).toShort()),
            ServiceInterfaces(this, apiService, prefs).sendAction
        )
        val resultKey = key(QH.qq(), 0x1e5e)
        FlexWebView.h(
            wv,
            decode("") { value, index -> value - (resultKey xor index) },
            ServiceInterfaces(this, apiService, prefs).resultAction
        )

        FlexWebView.g(
            wv,
            ue_2.Xq("", (XH.qq() xor 0x10ff).toShort(), (XH.qq() xor 0x32ba).toShort()),
            FileInterfaces(this).fileInterface
        )
        val appInfoKey = key(cq.qq(), 0xa09f)
        // The table index wraps with index % zc_2.qq.size, so with a four-entry table, position 5
        // uses entry 1.
        FlexWebView.g(
            wv,
            decode("") { value, index ->
                (zc_2.qq[index % zc_2.qq.size].toInt() xor (appInfoKey + appInfoKey + index)) + value
            },
            AppInfoInterfaces(this).appInfoInterface
        )

        FlexWebView.g(
            wv,
            qe_2.Vq("", (QH.qq() xor 0x5ea9).toShort(), (QH.qq() xor 0x4edc).toShort()),
            NativeInterfaces(this).callInterface
        )
        val trackKey = key(XH.qq(), 0x686f)
        FlexWebView.g(
            wv,
            decode("") { value, index -> value - (trackKey + trackKey + trackKey + index) },
            NativeInterfaces(this).trackInterface
        )
        val platformKey = key(QR.qq(), 0x9d7e)
        FlexWebView.g(
            wv,
            decode("") { value, index -> (platformKey xor index) + value },
            NativeInterfaces(this).platformInterface
        )

        val startKey = key(QR.qq(), 0x9da6)
        val startStep = key(QR.qq(), 0xfb4a)
        FlexWebView.g(
            wv,
            decode("") { value, index ->
                (zc_2.qq[index % zc_2.qq.size].toInt() xor (startKey + startKey + index * startStep)) + value
            },
            WebViewInterfaces(this, wv).startInterface
        )
        val usageKey = key(Aq.qq(), 0x267d)
        FlexWebView.g(
            wv,
            decode("") { value, index -> value - ((usageKey + index) xor zc_2.qq[index % zc_2.qq.size].toInt()) },
            WebViewInterfaces(this, wv).usageInterface
        )
        val authKey = key(cq.qq(), 0x9121)
        val authShift = key(cq.qq(), 0x93f1)
        FlexWebView.g(
            wv,
            decode("") { value, index -> (authKey + index) + value - authShift },
            WebViewInterfaces(this, wv).authInterface
        )

        val checkKey = key(Aq.qq(), 0x2c8b)
        val checkStep = key(Aq.qq(), 0x7309)
        FlexWebView.g(
            wv,
            decode("") { value, index -> (checkKey xor (index * checkStep)) + value },
            NativeInterfaces(this).checkInterface
        )
        FlexWebView.g(wv, zc_2.qq("", (QH.qq() xor 0x7b02).toShort()), NativeInterfaces(this).statusInterface)

        FlexWebView.g(wv, qe_2.oq("", (Aq.qq() xor 0xc4a).toShort()), ActivityInterface(this, null))

        // Each listed entry is registered in the web view's map with the value false
        val flagKey = key(vh_2.qq(), 0xe172)
        val flagNames = arrayListOf(
            Xe.Zq("", (cq.qq() xor 0xa292).toShort(), (cq.qq() xor 0xafa3).toShort()),
            decode("") { value, index -> value - (flagKey + flagKey + index) },
            Qe.Rq("", (XZ.qq() xor 0xa696).toShort())
        )
        for (name in flagNames) {
            wv.q[name] = false
        }

        // Inside apply, this is wv, so webViewClient and settings go to wv; the activity has to be
        // named as this@SCWebViewActivity.
        wv.apply {
            setAllowFileAccessAndUrlAccessInFile(false)

            webViewClient = ActivityWebViewClient(this@SCWebViewActivity)
            settings.userAgentString = ShpApplication.userAgent
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            settings.allowContentAccess = true
            // Cookie acceptance is set on the process-wide CookieManager, while third-party
            // cookies are enabled for wv alone.
            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(wv, true)
            }
        }
    }

    /**
     * Looks only at the last-added child of the container. With children [A, B], it returns B if B
     * is a FlexWebView and null otherwise, never falling back to A. It also returns null when the
     * container is empty.
     */
    fun getCurrentWebView(): FlexWebView? = if (binding.layoutWebviewContainer.childCount > 0) {
        val v = binding.layoutWebviewContainer.getChildAt(binding.layoutWebviewContainer.childCount - 1)
        if (v is FlexWebView) v
        else null
    } else null

    /**
     * Chooses from isExternalLaunch and the current URL whether to step back, close an added web
     * view, reload the base page or ask before finishing. With no FlexWebView on top, it defers to
     * handleNoWebView.
     */
    override fun onBackPressed() {
        val currentWebView = getCurrentWebView()
        currentWebView?.id
        currentWebView?.url
        currentWebView?.canGoBack()
        currentWebView?.let {
            when {
                // For an external launch, history is used first. After that, the main view leaves
                // the activity and clears the flag, while an added view is removed from the
                // container.
                ShpApplication.isExternalLaunch -> {
                    if (it.canGoBack()) closeOrGoBack(it, false)
                    else {
                        if (it == binding.flexWebView) {
                            ShpApplication.isExternalLaunch = false
                            super.onBackPressed()
                        } else {
                            closeOrGoBack(it, true)
                        }
                    }
                }

                else -> {
                    // The home check passes when the URL equals baseUrl or starts with baseUrl
                    // plus a decoded path.
                    val url = it.url
                    if ((url != null &&
                                (url == ShpApplication.baseUrl
                                        || url == ShpApplication.baseUrl + ""
                                        || url.startsWith(
                                    ShpApplication.baseUrl + BU.cq("", (QR.qq() xor 0xadb9).toShort())
                                )))
                    ) {
                        if (it == binding.flexWebView) {
                            // The isShowing guard keeps repeated presses from showing the dialog
                            // twice. The callbacks are reassigned each time: activityCallback
                            // finishes the activity and webViewCallback dismisses the dialog.
                            val dialog = confirmDialog
                            if (!dialog.isShowing) {
                                dialog.activityCallback = ActivityCallback { finish() }
                                dialog.webViewCallback = WebViewCallback { dialog.dismiss() }
                                val tagKey = key(XH.qq(), 0x3c5)
                                dialog.show(
                                    supportFragmentManager,
                                    decode("") { value, index ->
                                        value - (zc_2.qq[index % zc_2.qq.size].toInt() xor (tagKey + index))
                                    }
                                )
                            }
                        } else closeOrGoBack(it, !it.canGoBack())
                    } else {
                        if (it.canGoBack()) closeOrGoBack(it, false)
                        else {
                            // The main web view without history returns to baseUrl instead of
                            // leaving the activity.
                            if (it == binding.flexWebView) binding.flexWebView.loadUrl(ShpApplication.baseUrl)
                            else closeOrGoBack(it, true)
                        }
                    }
                }
            }
        } ?: handleNoWebView()
    }

    /**
     * Loads the pending URL in the topmost web view, falling back to baseUrl plus a decoded path
     * when it is blank. The flags are cleared only if a web view was found, so the URL stays
     * pending until the next resume otherwise.
     */
    fun refreshSession() {
        if (ShpApplication.hasPendingUrl) {
            var url = ShpApplication.pendingUrl
            if (url.isBlank() || url.length == 0) {
                url = ShpApplication.baseUrl + ue_2.vq("", (vh_2.qq() xor 0xf824).toShort())
            }
            getCurrentWebView()?.let {
                it.loadUrl(url)
                finishLoad()
                ShpApplication.hasPendingUrl = false
                ShpApplication.pendingUrl = ""
            }
        }
    }

    /**
     * Clears the stored startPage after a load unless it equals one decoded value, so startPage
     * steers only the next launch. For example, "deals" is cleared, while the matching value is
     * kept.
     */
    fun finishLoad() {
        if (prefs.startPage.length > 0) {
            if (prefs.startPage != ue_2.Xq("", (cq.qq() xor 0x9b8a).toShort(), (cq.qq() xor 0xc366).toShort())) {
                prefs.startPage = ""
            }
        }
    }

    /**
     * If the URL contains a decoded marker, it loads a decoded URL in place and returns without
     * closing or stepping back, whatever isClose says. Otherwise, true removes the view, so
     * getCurrentWebView then returns the view beneath it; false steps back and calls notifyPage.
     */
    fun closeOrGoBack(currentWebView: FlexWebView, isClose: Boolean) {
        currentWebView.let {
            val url = it.url
            if (url != null && url.contains(ue_2.vq("", (XH.qq() xor 0x2349).toShort()))) {
                val shiftKey = key(QR.qq(), 0xcaf6)
                val stepKey = key(QR.qq(), 0x8f64)
                it.loadUrl(decode("") { value, index -> value - ((index * stepKey) xor shiftKey) })
                return@let
            }
            if (isClose) {
                binding.layoutWebviewContainer.removeView(it)
            } else {
                it.goBack()
                val baseKey = key(XH.qq(), 0x75cd)
                val extraKey = key(XH.qq(), 0x7338)
                notifyPage(decode("") { value, index -> baseKey + index + value + extraKey })
            }
        }
    }

    // Binds the inflated layout, failing with the name of the first missing view
    private fun bindViews(rootView: View): ActivityScwebViewBinding {
        // missingId is advanced before each lookup, so the thrown message names the first id not
        // found; if intro_splash is absent, the message ends with its resource name.
        var missingId = R.id.flex_web_view
        val flexWebView = ViewLookup.findChildView(R.id.flex_web_view, rootView) as FlexWebView?
        if (flexWebView != null) {
            missingId = R.id.intro_splash
            val introSplashView = ViewLookup.findChildView(R.id.intro_splash, rootView)
            if (introSplashView != null) {
                val introSplash = IntroSplashBinding.bind(introSplashView)
                missingId = R.id.is_loading
                val isLoading = ViewLookup.findChildView(R.id.is_loading, rootView) as ImageSwitcher?
                if (isLoading != null) {
                    missingId = R.id.layout_title_bar
                    val titleBarView = ViewLookup.findChildView(R.id.layout_title_bar, rootView)
                    if (titleBarView != null) {
                        val titleBar = androidx.databinding.e_2.a(
                            ViewDataBinding.m(null),
                            titleBarView,
                            R.layout.layout_title_main
                        ) as LayoutTitleMainBinding
                        missingId = R.id.layout_title_bar_container
                        val titleBarContainer =
                            ViewLookup.findChildView(R.id.layout_title_bar_container, rootView) as ConstraintLayout?
                        if (titleBarContainer != null) {
                            missingId = R.id.layout_webview_container
                            val webviewContainer =
                                ViewLookup.findChildView(R.id.layout_webview_container, rootView) as FrameLayout?
                            if (webviewContainer != null) {
                                // rootView is cast to ConstraintLayout, so a layout with a
                                // different root type throws ClassCastException here.
                                return ActivityScwebViewBinding(
                                    rootView as ConstraintLayout,
                                    flexWebView,
                                    introSplash,
                                    isLoading,
                                    titleBar,
                                    titleBarContainer,
                                    webviewContainer
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException(Ze.Oq("", (vh_2.qq() xor 0xd925).toShort()) + resourceName)
    }

    // Rebuilds a string from its encoded code points, shifting each value by its position
    private fun decode(encoded: String, shift: (Int, Int) -> Int): String {
        // codes has one slot per char of encoded, and index counts the values the reader yields;
        // String(codes, 0, index) uses only the filled slots.
        val codes = IntArray(encoded.length)
        val reader = Bh(encoded)
        var index = 0
        while (reader.qR()) {
            val codePoint = reader.wo()
            val codec = uZ.qq(codePoint)
            // The lambda receives the value from codec.EO and the zero-based position; its result
            // goes through codec.uO before being stored.
            codes[index] = codec.uO(shift(codec.EO(codePoint), index))
            index++
        }
        return String(codes, 0, index)
    }

    /**
     * Only the low 16 bits survive, read as signed. For example, 0x00ff xor 0x0f0f = 0x0ff0 stays
     * 4080, while 0x0001 xor 0x8000 = 0x8000 becomes -32768.
     */
    private fun key(value: Int, mask: Int): Int = (value xor mask).toShort().toInt()
}
