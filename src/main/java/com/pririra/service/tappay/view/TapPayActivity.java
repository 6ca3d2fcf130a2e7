/*
 * Runs a portrait tap-to-pay screen: a WebView page driven through a JavaScript bridge, plus NFC
 * foreground dispatch limited to MifareClassic tags. onCreate rebuilds launch data from the intent
 * or from saved state, configures the WebView and subscribes to events. onResume and onPause then
 * register and release receivers and NFC dispatch in matching pairs. A payment runs through
 * initSession, then verifyEnvironment, then startPayment, which hands the PaymentInfo fields to
 * PaymentProcessor.start. Outcomes reach the UI as messages 3000 (error) and 3001 (result) on the
 * static uiHandler, and most steps also send an EventReport built from appContext and payloadData.
 */
package com.pririra.service.tappay.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bridge.PayJsBridge;

import nfc.NfcCheckTask;
import nfc.NfcChecker;

import setup.ChannelSetup;

import debug.DebugLog;

import haptics.VibrationEffects;

import kf.PririraWarmup;

import parcel.BundleHelper;
import parcel.IntentHelper;

import ocs.CallStateCallback;
import ocs.CallStateListener;
import ocs.DaemonConfig;
import ocs.DynamicReceiver;
import ocs.ErrorReporter;
import ocs.EventPublisher;
import ocs.EventReport;
import ocs.EventSubscriber;
import ocs.MainHandler;
import ocs.NfcRetryTask;
import ocs.PayChromeClient;
import ocs.PayWebViewClient;
import ocs.PaymentInfo;
import ocs.PaymentScreenListener;
import ocs.PaymentSetup;
import ocs.PaymentStartTask;
import ocs.PrefStore;
import ocs.RequestThread;
import ocs.ResultMessage;
import ocs.SessionCallback;
import ocs.StringCipher;
import ocs.UrlRouter;
import ocs.VerifyCallback;

import u4.WVPayloadData;

import result.PaymentResult;

import payment.PaymentProcessor;

import app.launcher.util.Logger;
import app.launcher.util.StringUtils;

import com.pririra.util.ResourceUtil;

/**
 * onCancel and onError, the PaymentScreenListener callbacks, both set paused and forward lastCode
 * as the result data through sendResult.
 */
public class TapPayActivity extends Activity implements PaymentScreenListener {

	public boolean started = false;
	public WebView webView;
	public WVPayloadData payloadData = null;
	/**
	 * Static and null until set from outside this class; while it is null, showError and
	 * sendResult return before posting any message or sending any report.
	 */
	public static Handler uiHandler;
	/**
	 * Read only in onResume; while it is null, the auto-start messages 5 and 6 are never sent.
	 */
	public static Handler resumeHandler;

	public DynamicReceiver receiver;
	public DynamicReceiver dynamicReceiver = null;
	/**
	 * Stays -1 until handleCallState sees CALL_STATE_OFFHOOK; only that value lets a later idle
	 * state finish the task.
	 */
	public int flowState = -1;
	/**
	 * Passed with techLists to enableForegroundDispatch in onResume; techLists limits dispatch to
	 * tags offering MifareClassic.
	 */
	public IntentFilter[] techFilters;
	public String[][] techLists;
	public NfcAdapter nfcAdapter;
	public PendingIntent nfcPendingIntent;
	public String merchantId;
	public String extraString;
	public byte[] payloadBytes;
	/**
	 * Selects which of two report variants sendResult and onUserLeaveHint send.
	 */
	public boolean altMode = false;
	/**
	 * True from onPause until the next onResume, and after onCancel or onError; onUserLeaveHint
	 * reports only while it is false.
	 */
	public boolean paused = false;
	/**
	 * Sent as the result data by onCancel and onError, and included in the success and leave
	 * reports.
	 */
	public String lastCode = null;
	/**
	 * Restored from the launch intent or from saved state; onResume sends message 6 when
	 * secondaryFlag is set, otherwise message 5, and only when autoStart is true.
	 */
	public boolean autoStart = false;
	public boolean secondaryFlag = false;
	public Vibrator vibrator = null;
	public TextToSpeech tts = null;
	/**
	 * speak uses tts only while this is true; onDestroy clears it before shutting the engine down.
	 */
	public boolean ttsReady = false;

	public Bundle savedState;
	public String restoredData;
	/**
	 * Set by onNewIntent after it posts a URL, so that the next onResume consumes the flag and
	 * skips the auto-start messages once.
	 */
	public boolean skipResume = false;
	public PaymentProcessor paymentSession = null;
	public String transactionId;
	public String sessionKey;
	public TapPayActivity activityRef;
	public PaymentInfo paymentInfo;
	public Intent launchIntent = null;
	public Context appContext;

	public final CallStateListener   phoneStateListener = new CallStateListener(this);
	public final DynamicReceiver broadcastReceiver   = new DynamicReceiver(this);
	public        CallStateCallback                       telephonyCallback  = null;
	public EventSubscriber subscriber = null;
	public final DynamicReceiver    localReceiver      = new DynamicReceiver(this);
	public TelephonyManager               telephonyManager;
	public String                         pendingUrl;
	public EventSubscriber nfcCallback        = null;
	/**
	 * Bound to the main looper; onCreate passes it to RequestThread, whose replies are handled on
	 * the UI thread.
	 */
	public final MainHandler handler            = new MainHandler(this, Looper.getMainLooper());

	static {
		// Both static handlers start out null, so nothing is posted until other code assigns them.
		StringCipher.decode("");
		uiHandler = null;
		resumeHandler = null;
	}

	// Finishes the screen once a call that went off-hook returns to idle.
	public static void handleCallState(TapPayActivity activity, int state) {
		// Only the off-hook state is recorded. For example, ringing then idle leaves flowState at
		// -1 and the screen stays, while off-hook then idle ends the task.
		if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			activity.flowState = TelephonyManager.CALL_STATE_OFFHOOK;
			Logger.info(StringCipher.decode(""), StringCipher.decode(""));
		} else if (state == TelephonyManager.CALL_STATE_IDLE) {
			Logger.info(StringCipher.decode(""), StringCipher.decode(""));
			// isFinishing guards against calling finishAndRemoveTask a second time while the
			// activity is already closing.
			if (activity.flowState == TelephonyManager.CALL_STATE_OFFHOOK && !activity.isFinishing()) {
				activity.finishAndRemoveTask();
			}
		} else {
			Logger.info(StringCipher.decode(""), StringCipher.decode(""));
		}
	}

	public final void showError(String errCode) {
		String logtag = StringCipher.decode("");
		DebugLog.log("", new StringBuilder(), 0, errCode, logtag);
		// Vibration uses a VibrationEffect, so it runs only on API 26 and later; cancel first
		// stops any pattern still running so the new one starts fresh.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			vibrator.cancel();
			vibrator.vibrate(VibrationEffects.defaultEffect());
		}
		// Logging and vibration have already happened at this point, so a missing handler
		// suppresses only the UI message and the report.
		if (uiHandler == null) return;
		// what 3000 marks an error, and the message carries the raw errCode string as its object.
		Message lv2M = Message.obtain(uiHandler, 3000, errCode);
		uiHandler.sendMessage(lv2M);
		EventReport lv2T = new EventReport(appContext, payloadData);
		lv2T.set(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), "",
				StringCipher.decode(""), StringCipher.decode(""), "", "");
		lv2T.send();
	}

	public final void sendResult(String rstCode, String rstData) {
		Logger.info(StringCipher.decode(""),
				new StringBuilder().insert(0, StringCipher.decode("")).append(rstCode)
						.append(StringCipher.decode("")).append(rstData).toString());
		if (uiHandler == null) return;
		ResultMessage lv2T = new ResultMessage(rstCode, rstData);
		// what 3001 carries a ResultMessage holding the code and data pair, so the handler can
		// tell results from errors.
		Message lv2M = Message.obtain(uiHandler, 3001, lv2T);
		uiHandler.sendMessage(lv2M);
		EventReport lv2T0 = new EventReport(appContext, payloadData);
		// The report is chosen by matching rstCode in order: an exact case-insensitive code, then
		// a prefix, then a second exact code. Any other code is reported as-is and triggers
		// vibration. rstCode must be non-null to reach the prefix test.
		if (StringCipher.decode("").equalsIgnoreCase(rstCode)) {
			if (altMode) {
				lv2T0.set(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), "",
						StringCipher.decode(""), StringCipher.decode(""), lastCode, StringCipher.decode(""));
			} else {
				lv2T0.set(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), "",
						StringCipher.decode(""), StringCipher.decode(""), lastCode, StringCipher.decode(""));
			}
		} else if (rstCode.startsWith(StringCipher.decode(""))) {
			if (altMode) {
				lv2T0.set(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), "",
						StringCipher.decode(""), StringCipher.decode(""), rstData, StringCipher.decode(""));
			} else {
				lv2T0.set(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), "",
						StringCipher.decode(""), StringCipher.decode(""), rstData, StringCipher.decode(""));
			}
		} else if (StringCipher.decode("").equalsIgnoreCase(rstCode)) {
			lv2T0.set(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), "",
					StringCipher.decode(""), StringCipher.decode(""), rstData, "");
		} else {
			lv2T0.set(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), "",
					StringCipher.decode(""), rstCode, rstData, "");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				vibrator.cancel();
				vibrator.vibrate(VibrationEffects.defaultEffect());
			}
		}
		lv2T0.send();
	}

	public final void requestNfcEnable(String url) {
		Logger.info(StringCipher.decode(""), StringCipher.decode(""));
		// Stored before the enabled check so that onActivityResult can tell a settings trip
		// happened and schedule NfcRetryTask.
		pendingUrl = url;
		// Returns only when an adapter exists and is on; a device with no adapter still gets sent
		// to the NFC settings screen.
		if (nfcAdapter != null) {
			if (nfcAdapter.isEnabled()) return;
		}
		Intent lv2I = new Intent(StringCipher.decode(android.provider.Settings.ACTION_NFC_SETTINGS));
		try {
			PririraWarmup.warmUp();
		} catch (Exception ignored) {}
		// Request code 1000 is not checked on return; onActivityResult relies on pendingUrl alone.
		startActivityForResult(lv2I, 1000);
		EventReport lv2T0 = new EventReport(appContext, payloadData);
		lv2T0.set(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""),
				StringCipher.decode(""), StringCipher.decode(""), "", "");
		lv2T0.send();
	}

	public final void openUrl(String url_in) {
		// An empty or null URL returns before any routing or reporting.
		if (StringUtils.isEmpty(url_in)) return;
		PrefStore psi = PrefStore.getInstance();
		psi.init(appContext);
		String[]           lv2StrAry             = url_in.split(StringCipher.decode(""));

		// The extended URL form is built here but not used afterwards.
		if (lv2StrAry.length < 2 || StringUtils.isEmpty(lv2StrAry[1])) {
			new StringBuilder().insert(0, lv2StrAry[0]).append(StringCipher.decode("")).append(psi.getCpuId())
					.append(StringCipher.decode("")).append(this.getPackageName());
		} else {
			new StringBuilder().insert(0, lv2StrAry[0]).append(StringCipher.decode("")).append(lv2StrAry[1])
					.append(StringCipher.decode("")).append(psi.getCpuId()).append(StringCipher.decode(""))
					.append(this.getPackageName());
		}
		// Routing falls through in order: an in-app open using payloadData.appScheme, then the
		// daemon URL, then the GPS daemon URL, then a generic ACTION_VIEW. payloadData must be
		// non-null here.
		if (!UrlRouter.openInApp(appContext, url_in, payloadData.appScheme)) {
			DaemonConfig ctt = DaemonConfig.getInstance();
			ctt.init(this.appContext);
			if (!UrlRouter.openDaemon(appContext, url_in, ctt.getDaemonUrl())
					&& !UrlRouter.openDaemon(appContext, url_in, ctt.getGpsDaemonUrl())) {
				try {
					Intent lv2I = new Intent(StringCipher.decode(Intent.ACTION_VIEW), Uri.parse(url_in));
					// NEW_TASK is needed because the intent is started from the application
					// context, not from an activity.
					lv2I.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Context context = appContext;
					try {
						PririraWarmup.warmUp();
					} catch (Exception ignored) {}
					context.startActivity(lv2I);
				} catch (Exception e) {
					Logger.error(e);
					// A failed ACTION_VIEW launch is logged and reported instead of thrown, so the
					// report below is still sent.
					ErrorReporter.report(appContext, StringCipher.decode(""),
							new StringBuilder().insert(0, StringCipher.decode("")).append(e).toString(),
							payloadData);
				}
			}
		}

		// The report is sent on every routing path, whether or not any of them opened the URL.
		EventReport lv2T0 = new EventReport(appContext, payloadData);
		lv2T0.set(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""),
				StringCipher.decode(""), StringCipher.decode(""), "", "");
		lv2T0.send();
	}

	@Override
	@SuppressLint("SourceLockedOrientationActivity")
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and view ids are looked up by resource name at runtime through ResourceUtil
		// rather than through generated R constants.
		setContentView(ResourceUtil.getIdentifier(this, StringCipher.decode("tappay"), StringCipher.decode("layout")));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Logger.info(StringCipher.decode(""), StringCipher.decode(""));
		savedState = savedInstanceState;
		try{
			// Releases a receiver left from an earlier registration; an exception from
			// unregisterReceiver is ignored so creation continues.
			if (dynamicReceiver != null) {
				this.unregisterReceiver(dynamicReceiver);
				dynamicReceiver = null;
			}
		} catch (Exception ignored) {}
		appContext = this.getApplicationContext();
		// Both branches start a RequestThread that reports back through handler, so its replies
		// arrive on the main thread.
		if(PaymentSetup.isConfigured(appContext)) {
			new RequestThread(appContext, StringCipher.decode(""), handler, true).start();
		}else{
			new RequestThread(appContext, StringCipher.decode(""), handler, true).start();
		}
		activityRef = this;
		receiver = new DynamicReceiver(this);
		// A fresh launch reads the extras from the intent. A recreation reads the same keys from
		// the bundle written by onSaveInstanceState.
		if (savedInstanceState == null) {
			try {
				activityRef = this;
				receiver = new DynamicReceiver(this);
				launchIntent = this.getIntent();
				merchantId = launchIntent.getStringExtra(StringCipher.decode("merchantId"));
				extraString = launchIntent.getStringExtra(StringCipher.decode("postData"));
				payloadBytes    = launchIntent.getByteArrayExtra(StringCipher.decode("payload"));
				autoStart = launchIntent.getBooleanExtra(StringCipher.decode("autoStart"), false);
				secondaryFlag = launchIntent.getBooleanExtra(StringCipher.decode("secondary"), false);
				// On API 33 and later the parcelable is read through IntentHelper; older versions
				// take it from a nested bundle extra. Any exception sets payloadData to null,
				// leaving any fields already read in place.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
					payloadData = (WVPayloadData) IntentHelper.getParcelable(launchIntent, StringCipher.decode("payloadData"));
				} else {
					Bundle knownBundle = launchIntent.getBundleExtra(StringCipher.decode(""));
					payloadData = knownBundle.getParcelable(StringCipher.decode(""));
				}
			} catch (Exception e) {
				payloadData = null;
			}
		} else {
			try{
				restoredData = savedInstanceState.getString(StringCipher.decode("restoredData"));
				merchantId = savedInstanceState.getString(StringCipher.decode("merchantId"));
				extraString = savedInstanceState.getString(StringCipher.decode("postData"));
				payloadBytes    = savedInstanceState.getByteArray(StringCipher.decode("payload"));
				autoStart = savedInstanceState.getBoolean(StringCipher.decode("autoStart"), false);
				secondaryFlag = savedInstanceState.getBoolean(StringCipher.decode("secondary"), false);
				// The key is present only when onSaveInstanceState had a non-null payloadData;
				// otherwise payloadData keeps its null default.
				if (savedInstanceState.containsKey(StringCipher.decode("payloadData"))) {
					if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						try {
							payloadData = (WVPayloadData) BundleHelper.getParcelable(savedInstanceState,
									StringCipher.decode("payloadData"));
						} catch (Exception e) {
							payloadData = null;
						}
					} else {
						payloadData = savedInstanceState.getParcelable(StringCipher.decode("payloadData"));
					}
				}
			} catch (Exception e) {
				payloadData = null;
			}
		}
		vibrator = (Vibrator) this.getSystemService(StringCipher.decode("vibrator"));
		// SINGLE_TOP makes tag intents delivered by foreground dispatch arrive at this existing
		// instance through onNewIntent. FLAG_IMMUTABLE is required for PendingIntents on API 31
		// and later.
		nfcPendingIntent = PendingIntent.getActivity(this, 0,
				new Intent(getApplicationContext(), this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		nfcAdapter = NfcAdapter.getDefaultAdapter(this.getApplicationContext());
		techFilters = new IntentFilter[] {new IntentFilter(StringCipher.decode(NfcAdapter.ACTION_TECH_DISCOVERED))};
		techLists = new String[][] {new String[] {MifareClassic.class.getName()}};
		webView = (WebView) findViewById(ResourceUtil.getIdentifier(this, StringCipher.decode("tappay_webview"), StringCipher.decode("id")));
		webView.setWebViewClient(new PayWebViewClient(this));
		// The chrome client receives payloadData as it stands after the restore above, which may
		// be null.
		webView.setWebChromeClient(new PayChromeClient(this, payloadData));
		webView.setVerticalScrollbarOverlay(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// Page JavaScript reaches PayJsBridge through the global name given here, so renaming it
		// breaks the page's calls.
		webView.addJavascriptInterface(new PayJsBridge(this), StringCipher.decode("PririraTapPay"));
		webView.getSettings().setDomStorageEnabled(true);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setAcceptThirdPartyCookies(webView, true);
		webView.getSettings().setTextZoom(100);
		// Appends a separator and a fixed token to the WebView's default user agent instead of
		// replacing it.
		String userAgent = new StringBuilder().insert(0, webView.getSettings().getUserAgentString())
				.append(StringCipher.decode(" ")).append(StringCipher.decode("PririraTapPay/1.0")).toString();
		webView.getSettings().setUserAgentString(userAgent);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// On API 33 and later nfcCallback subscribes to EventPublisher and the method returns
		// early, skipping the LocalBroadcastManager registration. onDestroy follows the same
		// version split when it tears down.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (nfcCallback == null) nfcCallback = new EventSubscriber(this);
			EventPublisher.getInstance().subscribe(nfcCallback);
			return;
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, new IntentFilter(StringCipher.decode("")));
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.info(StringCipher.decode(""), StringCipher.decode(""));
		String        postData              = intent.getStringExtra(StringCipher.decode("postData"));
		// A tag intent without postData changes nothing, and skipResume stays false.
		if (webView == null) return;
		if (!StringUtils.isEmpty(postData)) {
			// The text is split at the first separator: the part before it is the URL, and the
			// part after it is posted as the body. With no separator the URL is posted with a null
			// body.
			int i = postData.indexOf(StringCipher.decode("?"));
			if (i < 0) {
				webView.postUrl(postData, null);
			} else {
				String url = postData.substring(0, i);
				String posData = postData.substring(i + 1);
				// getBytes uses the platform default charset to encode the body.
				webView.postUrl(url, posData.getBytes()); // Post方法
			}
			// Keeps the next onResume from sending the auto-start message on top of the page just
			// posted.
			skipResume = true;
		}
	}

	/**
	 * super is not called, so the back key never finishes this screen.
	 */
	@Override
	public final void onBackPressed() {
	}

	@Override
	public final void onRestart() {
		super.onRestart();
		Logger.info(StringCipher.decode(""), StringCipher.decode(""));
	}

	@Override
	public final void onDestroy() {
		int sdk = Build.VERSION.SDK_INT;
		// This mirrors onCreate: on API 33 and later the publisher's subscribers are cleared, and
		// on older versions localReceiver is unregistered.
		if (sdk >= Build.VERSION_CODES.TIRAMISU) {
			EventPublisher.getInstance().clear();
		} else {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
		}
		try {
			if (dynamicReceiver != null) {
				this.unregisterReceiver(dynamicReceiver);
				dynamicReceiver = null;
			}
		} catch (Exception ignored) {}
		try {
			// API 31 and later unregisters the TelephonyCallback; older versions stop the
			// PhoneStateListener with LISTEN_NONE. Any exception is logged so the rest of teardown
			// still runs.
			if( sdk >= Build.VERSION_CODES.S) {
				if (telephonyCallback != null)
					telephonyManager.unregisterTelephonyCallback(telephonyCallback);
			}else{
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		// ttsReady is cleared first so that speak stops using the engine before stop and shutdown.
		if (tts != null) {
			ttsReady = false;
			tts.stop();
			tts.shutdown();
		}
		if (vibrator != null) vibrator.cancel();
		Logger.info(StringCipher.decode(""), StringCipher.decode(""));
		super.onDestroy();
	}

	public final void speak(String msg) {
		if (tts != null && ttsReady && !StringUtils.isEmpty(msg)) {
			// QUEUE_FLUSH applies only when nothing is playing; a message that arrives during
			// speech is dropped rather than interrupting it.
			if (!tts.isSpeaking()) tts.speak(msg, TextToSpeech.QUEUE_FLUSH, null, null);
		}
	}

	@Override
	public final void onCancel() {
		Logger.info(StringCipher.decode(""), StringCipher.decode(""));
		paused = true;
		sendResult(StringCipher.decode(""), lastCode);
	}

	@Override
	public final void onError() {
		Logger.info(StringCipher.decode(""), StringCipher.decode(""));
		paused = true;
		sendResult(StringCipher.decode(""), lastCode);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info(StringCipher.decode(""), StringCipher.decode(""));
		// Acts only after requestNfcEnable has set pendingUrl. The retry is posted to the
		// WebView's queue so it runs on the UI thread.
		if (StringUtils.isEmpty(pendingUrl)) return;
		if (webView != null && nfcAdapter != null) webView.post(new NfcRetryTask(this));
	}

	@Override
	public final void onResume() {
		super.onResume();
		Logger.info(StringCipher.decode(""), StringCipher.decode(""));
		int sdk = Build.VERSION.SDK_INT;
		// The receiver is registered only on API 26 and later, but onPause unregisters it on every
		// version and logs the exception where nothing was registered.
		if(sdk >= Build.VERSION_CODES.O)
			ChannelSetup.register(this, receiver, new IntentFilter(StringCipher.decode("")));

		if( sdk >= Build.VERSION_CODES.TIRAMISU) {
			if (subscriber == null) subscriber = new EventSubscriber(this);
			EventPublisher.getInstance().subscribe(subscriber);
		} else {
			LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter(StringCipher.decode("")));
		}
		paused = false;
		if (nfcAdapter != null) {
			try {
				// Foreground dispatch may only be enabled while the activity is resumed; onPause
				// disables it, and failures are logged rather than thrown.
				nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, techFilters, techLists);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		// skipResume is consumed here, so it suppresses auto-start for exactly one resume.
		if (skipResume) {
			skipResume = false;
			return;
		}
		// Receivers and NFC dispatch are set up before these early returns, so they run on every
		// resume.
		if(resumeHandler == null) return;
		if (!autoStart) return;

		if (secondaryFlag) {
			Message m = Message.obtain(resumeHandler, 6, null);
			resumeHandler.sendMessage(m);
		} else {
			Message m = Message.obtain(resumeHandler, 5, null);
			resumeHandler.sendMessage(m);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(StringCipher.decode("merchantId"), merchantId);
		outState.putString(StringCipher.decode("restoredData"), restoredData);
		outState.putString(StringCipher.decode("postData"), extraString);
		outState.putByteArray(StringCipher.decode("payload"), payloadBytes);
		outState.putBoolean(StringCipher.decode("autoStart"), autoStart);
		outState.putBoolean(StringCipher.decode("secondary"), secondaryFlag);
		// The key is written only for a non-null payloadData, which is why onCreate checks
		// containsKey before reading it.
		if (payloadData != null) {
			outState.putParcelable(StringCipher.decode("payloadData"), payloadData);
		}
		// The WebView's history is saved into the same bundle as the fields above.
		webView.saveState(outState);
	}

	@Override
	public final void onPause() {
		super.onPause();
		Logger.info(StringCipher.decode(""), StringCipher.decode(""));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// On API 33 and later the resume subscriber is completed; older versions unregister
			// the broadcastReceiver registered in onResume.
			if(subscriber != null) subscriber.onComplete();
		}else{
			LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
		}
		try {
			this.unregisterReceiver(receiver);
		} catch (Exception e) {
			Logger.error(e);
		}
		if (nfcAdapter != null) {
			try {
				nfcAdapter.disableForegroundDispatch(this);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		// Set last, so onUserLeaveHint and other readers treat the screen as inactive from here
		// until onResume clears it.
		paused = true;
	}

	@Override
	public final void onStop() {
		super.onStop();
		Logger.info(StringCipher.decode(""), StringCipher.decode(""));
	}

	@Override
	public final void onUserLeaveHint() {
		super.onUserLeaveHint();
		// A leave after onPause, onCancel or onError is not reported, because all three set
		// paused.
		if (!paused) {
			EventReport lv2T = new EventReport(appContext, payloadData);
			if (altMode)
				lv2T.set(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), "",
						StringCipher.decode(""), StringCipher.decode(""), lastCode, StringCipher.decode(""));
			else
				lv2T.set(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), "",
						StringCipher.decode(""), StringCipher.decode(""), lastCode, StringCipher.decode(""));
			lv2T.send();
		}
	}

	public final void initSession(String mchId_in, String macKey_in) {
		Logger.info(StringCipher.decode(""), StringCipher.decode(""));
		paymentSession = new PaymentProcessor();
		transactionId = mchId_in;
		sessionKey = macKey_in;
		// PaymentInfo is loaded by the merchantId field from the launch data, not by the mchId_in
		// argument, which is stored as transactionId.
		paymentInfo = PaymentSetup.loadPaymentInfo(merchantId);
		// Leads into startPayment, either directly or through the background check.
		verifyEnvironment();
	}

	public final void startPayment() {
		started = true;
		Logger.info(StringCipher.decode(""), StringCipher.decode(""));
		if (started == true) {
			try {
				// The start task is posted to the WebView's queue. If posting throws, the
				// vibration is cancelled and the method continues.
				webView.post(new PaymentStartTask(this));
			} catch (Exception e) {
				Logger.error(e);
				vibrator.cancel();
			}
			// With no paymentInfo, no payment session starts and only the report below is sent.
			if (paymentInfo != null) {
				Logger.info(StringCipher.decode(""), StringCipher.decode(""));
				// The same PaymentResult instance goes to both start and SessionCallback.
				PaymentResult ejc = new PaymentResult();
				try {
					paymentSession.start(this, this, paymentInfo.getServiceId(), paymentInfo.getToken(), paymentInfo.getCertificate(), paymentInfo.getTerminalId(), paymentInfo.getMerchantNo(), paymentInfo.getOrderNo(), ejc, paymentInfo.getAmount(), paymentInfo.getCurrency(), paymentInfo.getProductName(), paymentInfo.getBuyerName(), paymentInfo.getBuyerPhone(), paymentInfo.getBuyerEmail(), paymentInfo.getReturnUrl(), paymentInfo.getCallbackUrl(), new SessionCallback(this, ejc));
				} catch (Exception e) {
					// Any exception from start is routed to onError, which sets paused and sends
					// lastCode as a result.
					onError();
				}
			}
		}
		// This report is sent whether or not a payment session was started.
		EventReport lv2T0 = new EventReport(appContext, payloadData);
		lv2T0.set(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""),
				StringCipher.decode(""), StringCipher.decode(""), "", "");
		lv2T0.send();
	}

	// Starts the payment directly when the check reports 200, otherwise runs the check in the background first.
	public final void verifyEnvironment() {
		try {
			NfcChecker ec = new NfcChecker(this);
			// The check's result code 200 is the only value that starts the payment at once.
			if (ec.check() == 200) {
				startPayment();
			}else{
				ec = new NfcChecker(this);
				// paymentInfo must be non-null on this branch; a failure is caught and logged
				// below, and then no payment starts.
				String gddrvTmp = paymentInfo.getToken();
				String aRspCer = paymentInfo.getCertificate();
				VerifyCallback evc = new VerifyCallback(this);
				// The check runs on a new thread, and VerifyCallback receives its outcome.
				new Thread(new NfcCheckTask(ec, evc, gddrvTmp, aRspCer)).start();
			}

		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
