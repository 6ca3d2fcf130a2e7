/*
 * Hosts the shop's main FlexWebView screen: onCreate builds the view binding by hand, shows either
 * the splash intro or a loading indicator, picks a start URL, registers the JavaScript bridge
 * actions and then loads a page. The webview container FrameLayout works as a stack of web views:
 * getWebView returns its top child, onBackPressed goes back in it or removes it, and onNewIntent
 * trims the stack back to its first child. Flags on ShpApplication (paymentPending, pendingUrl,
 * overlayVisible, cachedUserId, debugEnabled, isActivityAlive) are shared with other code;
 * onCreate and loadInitialPage clear the pending ones once a web view has loaded their URL.
 * getUrlFromIntent also sets initialCode, which onCreate reads right after calling it.
 */
package com.belrelor.shopping

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.dvkyun.flexhybridand.FlexWebView
import app.base.SCWebViewActivityBase as BaseActivity
import app.base.BridgeHandler
import app.base.InAppReviewHandler
import app.base.LoadingImageCallback
import app.base.ImageViewFactory as LoadingViewFactory
import fullscreen.UrlLoadingWebViewClient as ShopWebViewClient
import app.base.LoginButtonClickListener as TitleBarClickHandler
import app.prefs.AppPrefs as PrefStore
import com.belrelor.shopping.application.ShpApplication
import app.prefs.AppPrefs
import app.binding.IntroBinding
import app.binding.LayoutTitleWebViewBinding as ToolbarBinding
import dialog.CancelListener
import dialog.ConfirmListener
import app.base.WebBackClickHandler as ClickHandler
import mirenia.AuthActions
import mirenia.ContactServiceComponent as ContactService
import mirenia.AsyncDataProviderComponent as DataActions
import mirenia.FlexUtils as DeviceActions
import mirenia.OutLinkComponent as LinkActions
import mirenia.PageNavigateComponent as NavigationActions
import mirenia.PhoneLoginComponent
import mirenia.ReceiptDownloadComponent as ReceiptActions
import mirenia.SessionActions
import mirenia.VoiceSearchRecognitionComponent as VoiceRecognizer
import mirenia.SubWebViewComponent as WebViewActions
import app.startup.ActivityBridge as ActivityAction
import app.startup.CharCodec
import app.startup.CharCursor
import app.startup.WebViewLoadAction as DialogWebViewAction
import app.startup.KeySource
import app.startup.KeyTable
import app.startup.KeyedDecoder
import app.startup.MaskDecoder
import app.startup.MaskSource
import app.startup.NonceSource
import app.startup.OffsetSource
import app.startup.PadSource
import app.startup.PairDecoder
import app.startup.SaltSource
import app.startup.SeedSource
import app.startup.ShiftSource
import app.startup.StringDecoder
import app.startup.TagDecoder
import app.startup.TextDecoder
import app.dto.ApiClientFactory
import app.dto.LoginService
import app.base.FileChooserResultHandler as ResultHandler
import app.util.ImageLoader
import app.util.ImageUtils
import app.util.LoadingImageType

class SCWebViewActivity : BaseActivity() {

    /**
     * Read in onCreate's splash branch; as a lateinit it must be assigned before that branch runs,
     * or the access throws UninitializedPropertyAccessException.
     */
    lateinit var imageLoader: ImageLoader
    /**
     * Created in onCreate before registerJsHandlers, which reads its startVoiceAction; reversing
     * that order would throw on the uninitialized lateinit.
     */
    lateinit var startVoiceRecognition: VoiceRecognizer
    /**
     * Assembled manually in onCreate from looked-up child views; every other method reaches the
     * web views and title bar through it, so nothing may run before onCreate sets it.
     */
    lateinit var binding: IntroBinding
    /**
     * The JvmName renames the generated getter so it does not clash on the JVM with the explicit
     * getPrefStore() function declared below.
     */
    @get:JvmName("prefStoreValue") lateinit var prefStore: AppPrefs
    /**
     * One instance serves both the getContacts and startContacts bridge names.
     */
    lateinit var contactServiceComponent: ContactService
    /**
     * Registered in onCreate and handed to the web chrome client so file chooser results come back
     * through ResultHandler.
     */
    lateinit var mResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Built in onCreate before registerJsHandlers, because the three SessionActions handlers take
     * it as a constructor argument.
     */
    lateinit var retrofitService: LoginService
    /** What the page was opened for (PhoneLoginComponent.checkPhoneLogin: phoneNumLoginAfter / phoneNumAppSettingAfter). */
    @JvmField var launchType: String? = null
    /**
     * Set by getUrlFromIntent from an intent extra via toString, so a missing extra is stored as
     * the text "null"; onCreate checks for that text when deriving debugEnabled.
     */
    var initialCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the launching intent carries no launchType extra.
        launchType = intent.getStringExtra("launchType")
        // Inflated without a parent; setContentView below supplies the root's layout parameters.
        val rootView = layoutInflater.inflate(R.layout.activity_scweb_view, null, false)
        // Each required child is looked up by id, and a missing one fails fast with a
        // NullPointerException naming the resource, so the casts made later on binding fields can
        // rely on these views existing.
        val foundWebView = ViewBindings.findChildViewById<FlexWebView>(rootView, R.id.flex_web_view)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.flex_web_view))
        val introView = ViewBindings.findChildViewById<View>(rootView, R.id.intro_splash)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.intro_splash))
        val introBinding = IntroBinding.bind(introView)
        val loadingSwitcher = ViewBindings.findChildViewById<ImageSwitcher>(rootView, R.id.is_loading)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.is_loading))
        val titleBarView = ViewBindings.findChildViewById<View>(rootView, R.id.layout_title_bar)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.layout_title_bar))
        val titleBarBinding = ToolbarBinding.bind(titleBarView)
        val titleBarContainer = ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.layout_title_bar_container)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.layout_title_bar_container))
        val webViewContainer = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.layout_webview_container)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.layout_webview_container))
        val root = rootView as ConstraintLayout
        // Must be assigned before setContentView and before any other method reads binding.
        binding = IntroBinding(root, foundWebView, introBinding, loadingSwitcher, titleBarBinding, titleBarContainer, webViewContainer)
        setContentView(root)

        (binding.webView as FlexWebView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )

        // Created before registerJsHandlers because the session handlers need it.
        retrofitService = ApiClientFactory.getInstance().create(LoginService::class.java)

        // A missing isSplash extra becomes the text "null" through toString, so this branch runs
        // only when the extra is present and empty; otherwise the loading switcher is hidden and
        // showLoading is used instead.
        if (intent.getStringExtra("isSplash").toString() == "") {
            // Each intro image takes its URL from preferences and falls back to a bundled
            // drawable; any exception from a cast or load abandons the rest of the intro setup
            // silently, while the loading switcher below is still set up.
            try {
                ((binding.intro as IntroBinding).titleBar as ConstraintLayout).visibility = View.VISIBLE
                val introBackground = (binding.intro as IntroBinding).webView as AppCompatImageView
                ImageUtils.loadInto(this, introBackground, PrefStore.getString(getPrefStore().prefs(),
                    "pref_splash_bg"), R.drawable.splash_back)
                val introLogo = (binding.intro as IntroBinding).imageLoading as AppCompatImageView
                ImageUtils.loadInto(this, introLogo, PrefStore.getString(getPrefStore().prefs(),
                    "pref_splash_logo"), R.drawable.splash_logo)
                val introImg = (binding.intro as IntroBinding).intro as AppCompatImageView
                ImageUtils.loadInto(this, introImg, PrefStore.getString(getPrefStore().prefs(),
                    "pref_splash_img"), R.drawable.splash_img)
            } catch (e: Exception) {
            }
            (binding.imageLoading as ImageSwitcher).setFactory(LoadingViewFactory(this))
            imageLoader.load(LoadingImageType.WEB_VIEW_LOADING_IMAGE_FIRST,
                LoadingImageCallback(this))
        }
        else{
            (binding.imageLoading as ImageSwitcher).visibility = View.GONE
            showLoading("onCreate")
        }

        // Must come before the next line, since getUrlFromIntent is what sets initialCode; a null
        // result falls back to DEV_SERVER_URL.
        val launchUrl = getUrlFromIntent(intent) ?: ShpApplication.DEV_SERVER_URL
        // Example: with no code extra, initialCode is "null", so debugEnabled becomes false; any
        // real code value turns it on, which changes how onBackPressed behaves.
        ShpApplication.debugEnabled = initialCode.length > 0 && initialCode != "null"

        // Writes an empty cookie string for the launch URL before any page is loaded.
        CookieManager.getInstance().setCookie(launchUrl, "")

        // For the license code, the title bar is shown with its settings text and the refresh and
        // close buttons are hidden.
        if (initialCode == "openSrcLicense") {
            binding.titleBarContainer.visibility = View.VISIBLE
            (binding.titleBar as ToolbarBinding).title.text =
                getString(R.string.app_setting_text12)
            (binding.titleBar as ToolbarBinding).btnLeft.setOnClickListener(ClickHandler(2, this))
            (binding.titleBar as ToolbarBinding).btnWebViewLeft.setOnClickListener(TitleBarClickHandler(0, this))
            (binding.titleBar as ToolbarBinding).btnRefresh.visibility = View.GONE
            (binding.titleBar as ToolbarBinding).btnClose.visibility = View.GONE
        }

        // Both components must exist before registerJsHandlers reads their action fields.
        startVoiceRecognition = VoiceRecognizer(this)
        contactServiceComponent = ContactService(this)

        // The Activity Result API requires registration before the activity is started, which is
        // why it happens in onCreate.
        mResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), ResultHandler(7, this)
        )

        // 파일 선택 결과를 받을 런처를 WebChromeClient에 넘긴다
        val mainWebView = binding.webView as FlexWebView
        // The launcher is attached to the chrome client that is already on the web view, before
        // any page can open a file chooser.
        val webChromeClient = mainWebView.webChromeClient
        webChromeClient.f = mResultLauncher

        // Handlers are registered before any loadUrl below so the first page can call them.
        registerJsHandlers(binding.webView as FlexWebView)

        // Three start paths, checked in this order: a pending payment loads through
        // loadInitialPage; a visible overlay loads cachedUserId as a URL, falling back to
        // DEV_SERVER_URL; otherwise launchUrl becomes the base URL and is loaded.
        if (ShpApplication.paymentPending) {
            loadInitialPage()
        } else if (ShpApplication.overlayVisible) {
            var startUrl = ShpApplication.cachedUserId
            if (startUrl.isBlank() || startUrl.length == 0) {
                startUrl = ShpApplication.DEV_SERVER_URL
            }
            // The overlay flags are cleared only when a web view exists, so with an empty
            // container they stay set.
            val webView = getWebView()
            if (webView != null) {
                if (startUrl.length > 0) {
                    webView.loadUrl(startUrl)
                    loadPendingUrl()
                }
                ShpApplication.overlayVisible = false
                ShpApplication.cachedUserId = ""
            }
        } else {
            (binding.webView as FlexWebView).setBaseUrl(launchUrl)
            (binding.webView as FlexWebView).loadUrl(launchUrl)
            loadPendingUrl()
        }
    }

    /**
     * Maps each bridge name the page can call to a native action on the given web view, then
     * configures its client, user agent, storage and cookies. Each registration constructs its own
     * component instance, so appLogout, sessionAutoLogin and appClose do not share one
     * SessionActions object; navigateTo and navigateTo2 resolve to the same kind of action.
     */
    fun registerJsHandlers(webView: FlexWebView) {
        FlexWebView.g(webView, "getAsyncData", DataActions.asyncDataCoroutine)
        FlexWebView.g(webView, "getAsyncDataWithParams", DataActions.asyncDataWithParamsCoroutine)
        FlexWebView.g(webView, "getListData", DataActions.listDataCoroutine)
        FlexWebView.g(webView, "getDictionaryData", DataActions.dictionaryDataCoroutine)
        FlexWebView.g(webView, "requestLogin", DataActions.requestLoginCoroutine)
        FlexWebView.g(webView, "startVoiceRecognition", startVoiceRecognition.startVoiceAction)
        FlexWebView.g(webView, "navigateTo", NavigationActions(this, getPrefStore()).navigateToCoroutine)
        FlexWebView.g(webView, "navigateTo2",
            NavigationActions(this, getPrefStore()).navigateToCoroutine)
        FlexWebView.g(webView, "startPhoneLogin", PhoneLoginComponent(this).startPhoneLoginCoroutine)
        FlexWebView.g(webView, "checkPhoneLogin", PhoneLoginComponent(this).checkPhoneLoginCoroutine)
        FlexWebView.g(webView, "authentification", AuthActions(this).authentification)
        FlexWebView.g(webView, "setAppPush", AuthActions(this).setAppPush)
        FlexWebView.g(webView, "getContacts", contactServiceComponent.startContacts)
        FlexWebView.g(webView, "startContacts", contactServiceComponent.startContacts)
        FlexWebView.h(webView, "appLogout", SessionActions(this, retrofitService, getPrefStore()
        ).appLogout)
        FlexWebView.h(webView, "sessionAutoLogin", SessionActions(this, retrofitService, getPrefStore()
        ).sessionAutoLogin)
        FlexWebView.h(webView, "appClose", SessionActions(this, retrofitService, getPrefStore()
        ).appClose)
        FlexWebView.g(webView, "outLink", LinkActions(this).startOutLinkCoroutine)
        FlexWebView.g(webView, "receiptDownload", ReceiptActions(this).startAction)
        FlexWebView.g(webView, "getAppNotiSettings", DeviceActions(this).startAppNotiSettings)
        FlexWebView.g(webView, "moveDeviceSetting", DeviceActions(this).startGoDevicePushSetting)
        FlexWebView.g(webView, "networkDie", DeviceActions(this).startNetworkDie)
        FlexWebView.g(webView, "webViewOpen",
            WebViewActions(this, webView).webViewOpenAction)
        FlexWebView.g(webView, "webViewClose",
            WebViewActions(this, webView).webCloseAction)
        FlexWebView.g(webView, "webViewCloseAndMove",
            WebViewActions(this, webView).webCloseAndMoveAction)

        FlexWebView.g(webView, "showProgress", DeviceActions(this).showProgress)
        FlexWebView.g(webView, "hideProgress", DeviceActions(this).hideProgress)
        FlexWebView.g(webView, "runInAppReview", InAppReviewHandler(this, null))
        FlexWebView.g(webView, "readUmsMessage", BridgeHandler(4, null))
        // Each of these three URL patterns is stored with the value false before the settings
        // below are applied.
        val allows =
            arrayListOf(".*.", "https://shop-test.example/*", "https://partner.example/*")
        for (domain in allows) {
            webView.q.put(domain, false)
        }
        webView.setAllowFileAccessAndUrlAccessInFile(false)

        // Replaces any client already on the web view, so page loading goes through
        // ShopWebViewClient.
        webView.webViewClient = ShopWebViewClient()
        // Every request from this web view carries the user agent held on ShpApplication.
        webView.settings.userAgentString = ShpApplication.userAgent
        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking them all.
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.allowContentAccess = true
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are accepted for this web view only, on top of the process-wide
        // accept flag set just above.
        cookieManager.setAcceptThirdPartyCookies(webView, true)
    }

    override fun onBackPressed() {
        val webView = getWebView()
        webView?.id
        webView?.url
        webView?.canGoBack()
        // Two modes depend on debugEnabled. In debug mode the top web view goes back when it has
        // history; the main view without history clears the flag and leaves through the default
        // back handling; a stacked view without history is removed.
        if (webView != null) {
            if (ShpApplication.debugEnabled) {
                if (webView.canGoBack()) {
                    navigateBackOrClose(webView, false)
                } else if (webView == binding.webView as FlexWebView) {
                    ShpApplication.debugEnabled = false
                    @Suppress("DEPRECATION")
                    super.onBackPressed()
                } else {
                    navigateBackOrClose(webView, true)
                }
            } else {
                val url = webView.url
                // The home check matches DEV_SERVER_URL exactly, DEV_SERVER_URL plus a suffix
                // built at runtime from a one-character literal, or any URL starting with
                // DEV_SERVER_URL plus a MaskDecoder result.
                if (url != null && (url == ShpApplication.DEV_SERVER_URL ||
                            url == ShpApplication.DEV_SERVER_URL + run {
                                // Each character code is shifted by a mask from KeyTable, cycling
                                // through the table by index, combined with the key and step that
                                // follow; CharCodec picks the conversion for each character.
                                val key = (ShiftSource.value() xor -8317).toShort().toInt()
                                val step = (ShiftSource.value() xor -14813).toShort().toInt()
                                val codes = IntArray("2".length)
                                val cursor = CharCursor("2")
                                var index = 0
                                while (cursor.hasNext()) {
                                    val ch = cursor.next()
                                    val codec = CharCodec.forChar(ch)
                                    val mask = KeyTable.table[index % KeyTable.table.size].toInt()
                                    codes[index] = codec.fromCode((mask xor (key + key + index * step)) + codec.toCode(ch))
                                    index++
                                }
                                String(codes, 0, index)
                            } ||
                            url.startsWith(ShpApplication.DEV_SERVER_URL +
                                    MaskDecoder.decode("", (SeedSource.value() xor -5068).toShort())))
                ) {
                    // 첫 화면의 메인 WebView에서는 종료 확인 다이얼로그를 띄운다
                    if (webView == binding.webView as FlexWebView) {
                        // The dialog is shown only when it is not already up, so repeated back
                        // presses do not stack it; both callbacks are assigned before show.
                        val dialog = closeDialog
                        if (!dialog.isShowing) {
                            dialog.bottomSheetCallback = ConfirmListener(ActivityAction(this))
                            dialog.onDismissCallback = CancelListener(DialogWebViewAction(webView, this, dialog))
                            dialog.show(supportFragmentManager,
                                TagDecoder.decodePair("", (SeedSource.value() xor -10398).toShort(),
                                    (SeedSource.value() xor -11092).toShort()))
                        }
                    } else {
                        // A stacked view on a home URL goes back if it has history and is removed
                        // otherwise.
                        navigateBackOrClose(webView, !webView.canGoBack())
                    }
                } else if (webView.canGoBack()) {
                    navigateBackOrClose(webView, false)
                } else if (webView == binding.webView as FlexWebView) {
                    (binding.webView as FlexWebView).loadUrl(ShpApplication.DEV_SERVER_URL)
                } else {
                    navigateBackOrClose(webView, true)
                }
            }
        } else {
            // Reached when the container holds no FlexWebView on top.
            handleNoWebView()
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks the screen alive for other code, and onDestroy clears the flag again.
        ShpApplication.isActivityAlive = true
        // Runs on every resume, so a payment that returns while the screen is in the background is
        // handled. When onCreate has already handled one, the flag is cleared and this call does
        // nothing.
        loadInitialPage()
    }

    override fun onPause() {
        super.onPause()
        // Pushes in-memory cookies to persistent storage before the screen may be killed.
        CookieManager.getInstance().flush()
    }

    /**
     * Acts only while paymentPending is set. A blank pendingUrl is replaced by DEV_SERVER_URL plus
     * a path built at runtime. Both flags are cleared only after the URL is loaded into an
     * existing web view, so with an empty container the payment stays pending for the next call.
     */
    fun loadInitialPage() {
        if (ShpApplication.paymentPending) {
            var url = ShpApplication.pendingUrl
            if (url.isBlank() || url.length == 0) {
                url = ShpApplication.DEV_SERVER_URL +
                        KeyTable.unmask("", (NonceSource.value() xor -17351).toShort())
            }
            val webView = getWebView()
            if (webView != null) {
                webView.loadUrl(url)
                loadPendingUrl()
                ShpApplication.paymentPending = false
                ShpApplication.pendingUrl = ""
            }
        }
    }

    /**
     * Loads nothing itself: after a page load it clears the stored pendingPage, except when the
     * stored value equals the string built by KeyTable.unshift, which is kept for later.
     */
    fun loadPendingUrl() {
        if (getPrefStore().pendingPage.length > 0) {
            val page = getPrefStore().pendingPage
            if (page != KeyTable.unshift("", (SeedSource.value() xor -10210).toShort())) {
                getPrefStore().pendingPage = ""
            }
        }
    }

    /**
     * Goes back in a web view or removes it from the stack, with one exception: a URL starting
     * with a runtime-built prefix instead loads a fixed runtime-built URL and returns without
     * going back or removing.
     */
    fun navigateBackOrClose(webView: FlexWebView, close: Boolean) {
        val url = webView.url
        if (url != null) {
            // Each character code has key plus its index, and then shift, subtracted from it.
            val prefix = run {
                val key = (MaskSource.value() xor 0x3217).toShort().toInt()
                val shift = (MaskSource.value() xor 0x5b30).toShort().toInt()
                val codes = IntArray("".length)
                val cursor = CharCursor("")
                var index = 0
                while (cursor.hasNext()) {
                    val ch = cursor.next()
                    val codec = CharCodec.forChar(ch)
                    codes[index] = codec.fromCode(codec.toCode(ch) - (key + index) - shift)
                    index++
                }
                String(codes, 0, index)
            }
            // The comparison is case-sensitive because ignoreCase is false.
            if (url.startsWith(prefix, false)) {
                webView.loadUrl(StringDecoder.decode("", (KeySource.value() xor -4957).toShort()))
                return
            }
        }
        if (close) {
            (binding.webViewSplitView as FrameLayout).removeView(webView)
            return
        }
        webView.goBack()
        // The loading indicator is shown after goBack, with a tag built at runtime.
        showLoading(TagDecoder.decode("", (ShiftSource.value() xor -24516).toShort()))
    }

    // 인텐트의 코드 값에 따라 처음 열 URL을 정한다
    fun getUrlFromIntent(intent: Intent?): String? {
        // The extra name is built at runtime; toString stores a missing extra as "null", which
        // matches none of the branch values below unless one of them happens to equal it.
        initialCode = intent?.getStringExtra(KeyTable.restore("\u0013m\u001b.Dk \u001ayUX", (SeedSource.value() xor -10593).toShort())).toString()
        getPrefStore()
        val urlCode = initialCode
        // Built once and shared by the two branches that append it to DEV_SERVER_URL.
        val pagePath = run {
            val key = (MaskSource.value() xor 0x5436).toShort().toInt()
            val codes = IntArray("TE@P@D\u000aPHA:;".length)
            val cursor = CharCursor("TE@P@D\u000aPHA:;")
            var index = 0
            while (cursor.hasNext()) {
                val ch = cursor.next()
                val codec = CharCodec.forChar(ch)
                codes[index] = codec.fromCode(key + key + key + index + codec.toCode(ch))
                index++
            }
            String(codes, 0, index)
        }
        // Used both as a branch value and as the name of the second extra read when that branch
        // matches.
        val extraKey = run {
            val key = (SeedSource.value() xor -18346).toShort().toInt()
            val shift = (SeedSource.value() xor -18726).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var index = 0
            while (cursor.hasNext()) {
                val ch = cursor.next()
                val codec = CharCodec.forChar(ch)
                codes[index] = codec.fromCode(codec.toCode(ch) - (key + index) - shift)
                index++
            }
            String(codes, 0, index)
        }
        // The branch values are strings built at runtime and tested in order, so if two of them
        // come out equal, the earlier branch wins. Most results are DEV_SERVER_URL plus a path; a
        // few return a built string on its own.
        return when (urlCode) {
            TextDecoder.decode("\u001d'rX*x", (ShiftSource.value() xor -24663).toShort()),
            PairDecoder.restore("", (MaskSource.value() xor 0x4e45).toShort(),
                (MaskSource.value() xor 0x18ba).toShort()) ->
                ShpApplication.DEV_SERVER_URL + KeyedDecoder.decode("#%@6.h*bv\u0005)",
                    (NonceSource.value() xor -26571).toShort(), (NonceSource.value() xor -7140).toShort())
            PairDecoder.unmask("\u001ck.\u00058%d\u001b\u0006N\u001euH\u0008", (SaltSource.value() xor 0x4b2e).toShort(),
                (SaltSource.value() xor 0x40cd).toShort()) ->
                ShpApplication.DEV_SERVER_URL + KeyTable.restore("\u001e\u001b\u00086-J<'U\u0005whYW]\u0007\u0013@}y#v\u000a\u0022)NxFI", (OffsetSource.value() xor -30914).toShort())
            // This branch's result is returned as built, without the DEV_SERVER_URL prefix.
            KeyTable.reveal("", (ShiftSource.value() xor -25374).toShort()) -> run {
                val key = (MaskSource.value() xor 0x2ed7).toShort().toInt()
                val codes = IntArray("".length)
                val cursor = CharCursor("")
                var index = 0
                while (cursor.hasNext()) {
                    val ch = cursor.next()
                    val codec = CharCodec.forChar(ch)
                    codes[index] = codec.fromCode(key + key + index + codec.toCode(ch))
                    index++
                }
                String(codes, 0, index)
            }
            // Each character code is shifted by key XOR index times step.
            run {
                val key = (MaskSource.value() xor 0x6809).toShort().toInt()
                val step = (MaskSource.value() xor 0x63ee).toShort().toInt()
                val codes = IntArray("l\u0008\u0019\u0016'(ap\u0010\u0004 ".length)
                val cursor = CharCursor("l\u0008\u0019\u0016'(ap\u0010\u0004 ")
                var index = 0
                while (cursor.hasNext()) {
                    val ch = cursor.next()
                    val codec = CharCodec.forChar(ch)
                    codes[index] = codec.fromCode((key xor (index * step)) + codec.toCode(ch))
                    index++
                }
                String(codes, 0, index)
            } -> ShpApplication.DEV_SERVER_URL + pagePath
            // Each character code is reduced by a KeyTable mask XOR key plus index, the inverse of
            // the adding form used elsewhere.
            run {
                val key = (KeySource.value() xor -3009).toShort().toInt()
                val codes = IntArray("\u001f\u0010zf\u0022K\u0019+Q".length)
                val cursor = CharCursor("\u001f\u0010zf\u0022K\u0019+Q")
                var index = 0
                while (cursor.hasNext()) {
                    val ch = cursor.next()
                    val codec = CharCodec.forChar(ch)
                    val mask = KeyTable.table[index % KeyTable.table.size].toInt()
                    codes[index] = codec.fromCode(codec.toCode(ch) - (mask xor (key + index)))
                    index++
                }
                String(codes, 0, index)
            } -> ShpApplication.DEV_SERVER_URL + PairDecoder.unshift("\u0004R0{T7JT/~a0\u0004EB\u0005",
                (MaskSource.value() xor 0x2994).toShort(), (MaskSource.value() xor 0x2d55).toShort())
            run {
                val key = (MaskSource.value() xor 0x4030).toShort().toInt()
                val codes = IntArray("5=<5".length)
                val cursor = CharCursor("5=<5")
                var index = 0
                while (cursor.hasNext()) {
                    val ch = cursor.next()
                    val codec = CharCodec.forChar(ch)
                    codes[index] = codec.fromCode((key xor index) + codec.toCode(ch))
                    index++
                }
                String(codes, 0, index)
            } -> ShpApplication.DEV_SERVER_URL
            StringDecoder.decodePair("98GCMa?kjz", (NonceSource.value() xor -7601).toShort(),
                (NonceSource.value() xor -20988).toShort()) ->
                ShpApplication.DEV_SERVER_URL + run {
                    val key = (ShiftSource.value() xor -17007).toShort().toInt()
                    val codes = IntArray("#\u001c%\u001b\u001f-k&,%/".length)
                    val cursor = CharCursor("#\u001c%\u001b\u001f-k&,%/")
                    var index = 0
                    while (cursor.hasNext()) {
                        val ch = cursor.next()
                        val codec = CharCodec.forChar(ch)
                        codes[index] = codec.fromCode(codec.toCode(ch) - (key + key + key + index))
                        index++
                    }
                    String(codes, 0, index)
                }
            run {
                val key = (MaskSource.value() xor 0x7181).toShort().toInt()
                val step = (MaskSource.value() xor 0x7918).toShort().toInt()
                val codes = IntArray("".length)
                val cursor = CharCursor("")
                var index = 0
                while (cursor.hasNext()) {
                    val ch = cursor.next()
                    val codec = CharCodec.forChar(ch)
                    codes[index] = codec.fromCode(codec.toCode(ch) - ((index * step) xor key))
                    index++
                }
                String(codes, 0, index)
            } -> run {
                val key = (OffsetSource.value() xor -8470).toShort().toInt()
                val codes = IntArray("".length)
                val cursor = CharCursor("")
                var index = 0
                while (cursor.hasNext()) {
                    val ch = cursor.next()
                    val codec = CharCodec.forChar(ch)
                    val mask = KeyTable.table[index % KeyTable.table.size].toInt()
                    codes[index] = codec.fromCode((mask xor (key + key + index)) + codec.toCode(ch))
                    index++
                }
                String(codes, 0, index)
            }
            StringDecoder.decode("", (PadSource.value() xor 0x489).toShort()) ->
                ShpApplication.DEV_SERVER_URL + pagePath
            // Returns the text of the extra named extraKey; because of toString this branch always
            // yields a non-null String, so onCreate's DEV_SERVER_URL fallback never applies to it.
            extraKey -> intent?.getStringExtra(extraKey).toString()
            run {
                val key = (ShiftSource.value() xor -28025).toShort().toInt()
                val codes = IntArray("_\u005clm".length)
                val cursor = CharCursor("_\u005clm")
                var index = 0
                while (cursor.hasNext()) {
                    val ch = cursor.next()
                    val codec = CharCodec.forChar(ch)
                    codes[index] = codec.fromCode(key + index + codec.toCode(ch))
                    index++
                }
                String(codes, 0, index)
            } -> ShpApplication.DEV_SERVER_URL + KeyedDecoder.decode("\u0014Q0~",
                (SaltSource.value() xor 0x432).toShort(), (SaltSource.value() xor 0x4937).toShort())
            else -> {
                // Yields DEV_SERVER_URL plus pendingPage when a page is stored and it differs from
                // the kept value built below; otherwise null, so onCreate falls back to
                // DEV_SERVER_URL and onNewIntent loads nothing.
                var url: String? = null
                if (getPrefStore().pendingPage.length > 0) {
                    val page = getPrefStore().pendingPage
                    val keptPage = run {
                        val key = (KeySource.value() xor -25630).toShort().toInt()
                        val codes = IntArray("".length)
                        val cursor = CharCursor("")
                        var index = 0
                        while (cursor.hasNext()) {
                            val ch = cursor.next()
                            val codec = CharCodec.forChar(ch)
                            codes[index] = codec.fromCode(key + index + codec.toCode(ch))
                            index++
                        }
                        String(codes, 0, index)
                    }
                    if (page != keptPage) {
                        url = ShpApplication.DEV_SERVER_URL + getPrefStore().pendingPage
                    }
                }
                url
            }
        }
    }

    /**
     * Returns the last child of the container, which is the most recently stacked web view; the
     * safe cast gives null when that child is not a FlexWebView, and an empty container also gives
     * null.
     */
    fun getWebView(): FlexWebView? {
        val container = binding.webViewSplitView as FrameLayout
        return if (container.childCount > 0) {
            container.getChildAt(container.childCount - 1) as? FlexWebView
        } else null
    }

    /**
     * Every preference read and write in this screen goes through here, so prefStore must be
     * assigned before the first call.
     */
    fun getPrefStore(): AppPrefs = prefStore

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 첫 WebView만 남기고 위에 열린 WebView를 모두 닫는다
        val container = binding.webViewSplitView as FrameLayout
        // Removes from the top down until only the child at index 0, the first web view, is left.
        while (container.childCount > 1) {
            container.removeViewAt(container.childCount - 1)
        }
        var webView: FlexWebView? = null
        if (container.childCount > 0) {
            val child = container.getChildAt(0)
            if (child is FlexWebView) {
                webView = child
            }
        }
        // getUrlFromIntent overwrites initialCode for the new intent; any exception while loading
        // is swallowed, leaving the current page as it is.
        if (webView != null && intent != null) {
            try {
                val newUrl = getUrlFromIntent(intent)
                if (newUrl != null) {
                    webView.loadUrl(newUrl)
                    loadPendingUrl()
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set false after the superclass teardown; onResume sets it true again.
        ShpApplication.isActivityAlive = false
    }
}
