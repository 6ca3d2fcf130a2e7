/*
 * Hosts a payment screen built on a JavaScript-enabled WebView, while the activity itself owns NFC
 * foreground dispatch, vibration, text-to-speech and phone-call monitoring. onCreate configures
 * the WebView, derives a start URL from the launch intent's data URI, starts a RequestThread that
 * reports to the main-looper handler, and registers receivers and subscribers. A payment begins in
 * startPayment, which parses parameters and calls checkNfc; on code 200 runPayment hands the
 * parameters to PaymentProcessor and enables foreground dispatch so card taps reach this activity.
 * Cancel and error callbacks go through terminate, which releases receivers, call monitoring and
 * dispatch before finish.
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
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bridge.JavaScriptBridge;

import setup.ChannelSetup;

import debug.DebugLog;

import nfc.NfcCheckTask;
import nfc.NfcChecker;

import ocs.CallStateCallback;
import ocs.CallStateHandler;
import ocs.CallStateListener;
import ocs.DynamicReceiver;
import ocs.EventPublisher;
import ocs.EventSubscriber;
import ocs.MainHandler;
import ocs.NfcCheckCallback;
import ocs.NfcStatusRunnable;
import ocs.PayWebViewClient;
import ocs.PaymentParams;
import ocs.PaymentParamsParser;
import ocs.PaymentResultCallback;
import ocs.PaymentScreenListener;
import ocs.RequestThread;
import ocs.ScriptRunnable;
import ocs.StringCipher;
import ocs.TtsInitListener;

import parcel.BundleHelper;

import payment.PaymentProcessor;

import result.PaymentResult;

import kf.PririraWarmup;

import app.launcher.PayWebChromeClient;
import app.launcher.util.Logger;
import app.launcher.util.StringUtils;

import com.pririra.util.ResourceUtil;

/**
 * Implements PaymentScreenListener, so onCancel and onError below are the callbacks through which
 * the payment flow ends the screen.
 */
public class TapPayStandAloneActivity extends Activity implements PaymentScreenListener {

	static {StringCipher.decode("");
	}

	/**
	 * Registered in onCreate on API 26 and above; releaseCallMonitoring unregisters it and sets it
	 * to null, so a second release does not unregister it again.
	 */
	public DynamicReceiver standAloneReceiver = null;
	/**
	 * Set by requestNfc; onActivityResult does nothing while it is null or empty.
	 */
	public String pendingRequest = null;
    /**
     * Filters, tech lists and pending intent are built once in onCreate and passed together to
     * enableForegroundDispatch in runPayment.
     */
    public IntentFilter[] nfcIntentFilters = null;
    public String[][] nfcTechLists = null;
    public PendingIntent nfcPendingIntent = null;
    /**
     * Null on devices without NFC; every use below checks for null first.
     */
    public NfcAdapter nfcAdapter = null;
    
    /**
     * 決済業務クラス
     */
    public PaymentProcessor paymentProcessor = null;
	public WebView webView = null;

	/**
	 * Saved in onSaveInstanceState and read back in onCreate, so the start URL can be rebuilt
	 * after the activity is recreated.
	 */
	public Intent launchIntent = null;
	public DynamicReceiver foregroundReceiver = null;
	public final CallStateListener callStateListener = new CallStateListener(this);
	public final DynamicReceiver statusReceiver = new DynamicReceiver(this);
    public String startUrl = null;
	public EventSubscriber statusSubscriber = null;
	public final DynamicReceiver commandReceiver = new DynamicReceiver(this);
	public EventSubscriber commandSubscriber = null;
	/**
	 * Bound to the main looper, so RequestThread results are handled on the UI thread.
	 */
	public final MainHandler handler = new MainHandler(this, Looper.getMainLooper());
	/**
	 * Stays -1 until an OFFHOOK report arrives; onCallStateChanged closes the screen on IDLE only
	 * after that.
	 */
	public int callState = -1;
	public Context appContext;
	public Vibrator vibrator = null;
	public TelephonyManager telephonyManager = null;
	public CallStateCallback telephonyCallback = null;
	public TapPayStandAloneActivity activity;

    /**
     * 決済パラメータ
     */
    public PaymentParams paymentParams = null;
    /**
     * Passed as the message by onCancel and onError; it starts null, and string concatenation in
     * finishWithError then prints "null".
     */
    public String closeMessage = null;
    public String requestId = null;
    public String requestType = null;
    public TextToSpeech textToSpeech = null;
	/**
	 * speak stays a no-op until this is true; onDestroy clears it before shutting the engine down.
	 */
	public boolean ttsReady = false;
	/**
	 * Set true just before the NFC settings screen is opened and reset in every onResume.
	 */
	public boolean waitingForResult = false;
	public static final int DEFAULT_CODE = 0;

	/**
	 * 通話状態の変化を受け取り、通話終了時に画面を閉じる
	 */
	public static void onCallStateChanged(TapPayStandAloneActivity activity, int state) {
		if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			activity.callState = TelephonyManager.CALL_STATE_OFFHOOK;
			Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
		} else if (state == TelephonyManager.CALL_STATE_IDLE) {
			Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
			// An IDLE report with no OFFHOOK before it, such as the state delivered on
			// registration, leaves the screen open.
			if (activity.callState == TelephonyManager.CALL_STATE_OFFHOOK) {
				activity.finish();
			}
		} else {
			Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
		}
	}

	/**
	 * エラー内容をログに出力して画面を終了する
	 */
	public final void finishWithError(String code, String message) {
		Logger.debug(StringCipher.decode(""), StringCipher.decode("") + code
				+ StringCipher.decode("") + message);
		terminate();
	}

	/**
	 * WebView上で処理を実行する
	 */
	public final void runScript(String script) {
		if (webView == null)
			return;
		String tag = StringCipher.decode("");
		DebugLog.appendAndLog("", new StringBuilder(), 0, script, tag);
		webView.post(new ScriptRunnable(this, script));
	}


	/**
	 * 画面遷移制御 NFCの情報をチェックする
	 */
	public final void checkNfc() {
		try {
			NfcChecker checker = new NfcChecker(this);
			int nfcCode = checker.check();
			if (nfcCode == 200) { // 200の場合はそのまま決済処理へ進む
				runPayment();
			} else {
				NfcChecker nfcCheckObj = new NfcChecker(
						this);
				String nfcNumber = paymentParams.getNfcNumber();
				String paymentMethodCode = paymentParams.getPaymentMethodCode();
				NfcCheckCallback callback = new NfcCheckCallback(this);
				new Thread(new NfcCheckTask(nfcCheckObj, callback, nfcNumber,
						paymentMethodCode)).start();
			}
		} catch (Exception e) {
			Logger.exception(e);
		}
	}
	
	
	/**
	 * バイブレーションを行う
	 * 
	 * @param createType
	 *            0:createOneShot 1:createWaveform
	 */
	public final void vibrate(int createType, long[] pattern, int[] amplitude,
			int repeat) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return;
		}
		vibrator.cancel();
		VibrationEffect vibe = null;

		if (createType == 0) {

			// pattern - the pattern length is 1
			// amplitude - the amplitude length is 1
			vibe = VibrationEffect.createOneShot(pattern[0], amplitude[0]);
			vibrator.vibrate(vibe);

		} else if (createType == 1) {
			vibe = VibrationEffect.createWaveform(pattern, amplitude, repeat);
			vibrator.vibrate(vibe);
		}
	}

    @Override
    public final void onUserLeaveHint()
    {
    	super.onUserLeaveHint();
    }

	@Override
	@SuppressWarnings("deprecation")
	public final void onBackPressed() {
		Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
		webView.loadUrl(StringCipher.decode(""));
	}

	@Override
	@SuppressLint({"WrongThread", "SourceLockedOrientationActivity"})
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and, below, the WebView id are resolved by name at runtime through
		// ResourceUtil instead of generated resource constants.
		setContentView(ResourceUtil.getIdentifier(this, StringCipher.decode("tappay"),
				StringCipher.decode("layout")));
		// 画面の向きの設定
		try {
			// Goes through the override below, which skips the call on API 26; the exception is
			// swallowed so an orientation failure does not stop creation.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (IllegalStateException e) {
			// 例外は無視する
		}
		Logger.debug(StringCipher.decode(""), StringCipher.decode(""));

		// 電話関連の登録を解除
		releaseCallMonitoring();

		appContext = getApplicationContext();
		vibrator = (Vibrator) getSystemService(StringCipher.decode("vibrator"));

		// SINGLE_TOP targets the running instance when it is on top, so tag intents from
		// foreground dispatch do not stack a new copy of this screen.
		Intent intent = new Intent(getApplicationContext(), getClass())
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		nfcPendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		nfcAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
		IntentFilter tech = new IntentFilter(StringCipher.decode(NfcAdapter.ACTION_TECH_DISCOVERED));
		nfcIntentFilters = new IntentFilter[] { tech };
		// A single tech entry, so only tags exposing MifareClassic match the dispatch filter.
		nfcTechLists = new String[][] { new String[] { MifareClassic.class
				.getName() } };
        webView = findViewById(ResourceUtil
                .getIdentifier(this, StringCipher.decode("tappay_webview"), StringCipher.decode("id")));
		webView.setWebViewClient(new PayWebViewClient(this));
		webView.setWebChromeClient(new PayWebChromeClient(this));

		// WebViewとJavaScriptの連携を許可する
		webView.setVerticalScrollbarOverlay(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// Page scripts reach this activity through the JavaScriptBridge under the given interface
		// name.
		webView.addJavascriptInterface(new JavaScriptBridge(this),
				StringCipher.decode("PririraTapPay"));
		webView.getSettings().setDomStorageEnabled(true);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// HTTPSページ内のHTTP画像は読み込む(HTTPスクリプトは読み込まない).
		webView.getSettings()
				.setMixedContentMode(
						WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setAcceptThirdPartyCookies(webView, true);

		// 文字サイズ固定
		webView.getSettings().setTextZoom(100);
		// WebViewから取得したUserAgentを元に、任意のUserAgentをセット.
		String srcUA = webView.getSettings().getUserAgentString();
		// Appends a space and an app token to the WebView's default agent, so every request from
		// this screen carries it.
		String dstUA = srcUA
				+ StringCipher.decode(" ")
				+ StringCipher.decode("PririraTapPay/1.0");
		webView.getSettings().setUserAgentString(dstUA);
        // A transparent background lets the fade-in below show through.
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		TextToSpeech.OnInitListener tts = new TtsInitListener(this);
		// Engine start-up is asynchronous; speak remains a no-op until ttsReady becomes true.
		textToSpeech = new TextToSpeech(this, tts);
		// A fresh start reads getIntent; a recreated activity uses the intent saved by
		// onSaveInstanceState.
		if (savedInstanceState == null) {
			launchIntent = getIntent();
		} else {
			// On API 33 and above the saved intent is read through BundleHelper; a failure ends
			// the screen, and the return skips all remaining setup.
			if (Build.VERSION.SDK_INT >= 33) {
				try {
					launchIntent = (Intent) BundleHelper
							.getParcelable(
									savedInstanceState, StringCipher.decode("launchIntent"));
				} catch (Exception ea) {
					finishWithError(StringCipher.decode(""),
							StringCipher.decode(""));
					return;
				}
			} else {
				launchIntent = savedInstanceState.getParcelable(StringCipher.decode("launchIntent"));
			}
		}
		if (launchIntent != null) {
			Uri uri = launchIntent.getData();
			if (uri != null) {
				String url = uri.toString();
				if (!StringUtils.isEmpty(url)) {
					// The start URL is everything after the first occurrence of the decoded
					// separator: with the separator at index 12 of a 40-character URI, characters
					// 13 to 39 are kept, then package-name and platform query parameters are
					// appended.
					if (url
							.contains(StringCipher.decode("url="))) {
						int idx = url.indexOf(StringCipher.decode("="));
						// A separator at index 0 or not found leaves startUrl null, so no request
						// is started.
						if (idx > 0) {
							startUrl = url.substring(idx + 1);
							startUrl = startUrl
									+ StringCipher.decode("?package=")
									+ getApplicationContext()
											.getPackageName()
									+ StringCipher.decode("&platform=")
									+ StringCipher.decode("android");
						}
					}
				}
			}
		}
		// Runs only when a start URL was found; the RequestThread reports back through the
		// main-looper handler, and the branch depends on whether startUrl contains a decoded
		// marker.
		if (startUrl != null) {
			if (startUrl
					.contains(StringCipher.decode(""))) {
				RequestThread requestThread = new RequestThread(
						appContext,
						StringCipher.decode(""),
						handler, true);
				requestThread.start();
			} else {
				RequestThread requestThread = new RequestThread(
						appContext,
						StringCipher.decode(""),
						handler, true);
				requestThread.start();
			}
		}

		standAloneReceiver = new DynamicReceiver(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ChannelSetup.register(this, standAloneReceiver, new IntentFilter(StringCipher.decode("")));
		}

		// A 500 ms decelerating fade-in of the WebView; a failure is logged and creation
		// continues.
		try {
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setInterpolator(new DecelerateInterpolator());
			anim.setDuration(500);
			AnimationSet animSet = new AnimationSet(false);
			animSet.addAnimation(anim);
			webView.startAnimation(animSet);
		} catch (Exception e) {
			Logger.warn(StringCipher.decode(""), e.getMessage());
			Logger.exception(e);
		}
		activity = this;
		foregroundReceiver = new DynamicReceiver(this);
		// API 31 and above registers a TelephonyCallback on the main executor, older levels use
		// the PhoneStateListener; failures such as a missing permission are logged and the screen
		// runs without call monitoring.
		telephonyManager = (TelephonyManager) getSystemService(StringCipher.decode("phone"));
		if (telephonyManager != null) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					telephonyCallback = new CallStateCallback(new CallStateHandler(this));
					telephonyManager.registerTelephonyCallback(appContext.getMainExecutor(),
							telephonyCallback);
				} else {
					// noinspection deprecation
					telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
				}
			} catch (Exception e) {
				Logger.exception(e);
			}
		}
		// The command channel uses EventPublisher on API 33 and above and LocalBroadcastManager
		// below; onDestroy removes it with the matching mechanism.
		if (Build.VERSION.SDK_INT >= 33) {
			if (commandSubscriber == null) {
				commandSubscriber = new EventSubscriber(this);
			}
			EventPublisher.getInstance().subscribe(commandSubscriber);
		} else {
			LocalBroadcastManager.getInstance(this).registerReceiver(
					commandReceiver, new IntentFilter(StringCipher.decode("")));
		}
	}
	
	@Override
	public final void setRequestedOrientation(int orientation) {
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
		{
			return;
		}
		super.setRequestedOrientation(orientation);
	}

	@Override
	public final void onDestroy() {
		Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
		
		if (textToSpeech != null) {
			// TTSの破棄
			ttsReady = false;
			textToSpeech.stop();
			textToSpeech.shutdown();
		}
		// 振動処理のキャンセル
		if (vibrator != null) {
			vibrator.cancel();
		}
		if (Build.VERSION.SDK_INT >= 33) {
			// On API 33 and above, EventPublisher.clear is called instead of removing only the
			// command subscriber.
			EventPublisher.getInstance().clear();
		} else {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
		}
		releaseCallMonitoring();
		if (nfcAdapter != null) {
			try {
				nfcAdapter.disableForegroundDispatch(this);
			} catch (Exception e) {
				Logger.exception(e);
			}
		}
		super.onDestroy();
	}

	@Override
	public final void onResume() {

		super.onResume();
		Logger.debug(StringCipher.decode(""), StringCipher.decode(""));

        if (Build.VERSION.SDK_INT >= 26) {
			ChannelSetup.register(this, foregroundReceiver, new IntentFilter(StringCipher.decode("")));
		}

		if (Build.VERSION.SDK_INT >= 33) {
			if (statusSubscriber == null) {
				statusSubscriber = new EventSubscriber(this);
			}
			EventPublisher.getInstance().subscribe(statusSubscriber);
		} else {
			LocalBroadcastManager.getInstance(this).registerReceiver(
					statusReceiver, new IntentFilter(StringCipher.decode("")));
		}
		waitingForResult = false;
	}

	@Override
	public final void onPause() {

		// Foreground dispatch has to be disabled while pausing, since NfcAdapter allows it only
		// for a resumed activity.
		super.onPause();
		Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
		if (Build.VERSION.SDK_INT >= 33) {
			if (statusSubscriber != null) {
				statusSubscriber.onComplete();
			}
		} else {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
		}

		try {
			// In a try because the receiver is registered only on API 26 and above, and
			// unregistering an unregistered receiver throws.
			unregisterReceiver(foregroundReceiver);
		} catch (Exception e) {
			Logger.exception(e);
		}

		if (nfcAdapter != null) {
			try {
				nfcAdapter.disableForegroundDispatch(this);
			} catch (Exception e) {
				Logger.exception(e);
			}
		}

	}

	@Override
	public final void onStop() {
		super.onStop();
		Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (launchIntent != null) {
			outState.putParcelable(StringCipher.decode("launchIntent"), launchIntent);
		}
	}

	/**
	 * ログを出力して画面を終了する
	 */
	public final void exitWithLog(String message) {
		String tag = StringCipher.decode("");
		DebugLog.appendAndLog("", new StringBuilder(), 0, message, tag);
		terminate();
	}

	/**
	 * 決済業務開始
	 */
    public final void startPayment(String id, String type, String params) {
		Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
    	paymentProcessor = new PaymentProcessor();
		requestId = id;
		requestType = type;
		paymentParams = PaymentParamsParser.parse(params);
		checkNfc();
    }

	/**
	 * NFCの状態を確認し、無効の場合は別画面を開く
	 */
	public final void requestNfc(String request, boolean checkEnabled) {
		Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
		pendingRequest = request;
		if (webView != null && nfcAdapter != null) {
			if (checkEnabled) {
				if (nfcAdapter.isEnabled()) {
					Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
					return;
				}
				waitingForResult = true;
				Intent intent = new Intent(StringCipher.decode(android.provider.Settings.ACTION_NFC_SETTINGS));
				try {
					// A warm-up failure is ignored so the settings screen still opens.
					PririraWarmup.warmUp();
				} catch (Exception e) {
				}
				startActivityForResult(intent, 1000);
				return;
			}
			webView.post(new NfcStatusRunnable(this));
		}
	}

	/**
	 * With null parameters no payment starts, but foreground dispatch is still enabled. The same
	 * PaymentResult goes to the processor and to its callback, and any exception from start ends
	 * the screen through onError.
	 */
	public final void runPayment() {

		if (paymentParams != null) {
			Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
			PaymentResult result = new PaymentResult();
			try {
				paymentProcessor.start(this,
						this,
						paymentParams.getServiceCode(), paymentParams.getNfcNumber(),
						paymentParams.getPaymentMethodCode(),
						paymentParams.getMerchantCode(), paymentParams.getTerminalCode(), paymentParams.getAmount(),
						result,
						paymentParams.getOrderNumber(), paymentParams.getCurrencyCode(),
						paymentParams.getTaxAmount(),
						paymentParams.getItemName(), paymentParams.getMemberId(),
						paymentParams.getReturnUrl(), paymentParams.getSessionId(), paymentParams.getOption(),
						new PaymentResultCallback(this, result));
			} catch (Exception e) {
				Logger.exception(e);
				onError();
			}
		}

		if (nfcAdapter != null) {
			try {
				// 本画面でカードのタッチを受け取る
				nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent,
						nfcIntentFilters, nfcTechLists);
			} catch (Exception e) {
				Logger.exception(e);
			}
		}

	}

	/**
	 * レシーバと通話状態の監視を解除する
	 */
	public final void releaseCallMonitoring() {
		try {
			if (standAloneReceiver != null) {
				unregisterReceiver(standAloneReceiver);
				standAloneReceiver = null;
			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
				// noinspection deprecation
				telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			} else if (telephonyCallback != null) {
				telephonyManager.unregisterTelephonyCallback(telephonyCallback);
			}
		} catch (Exception e) {
			Logger.exception(e);
		}
	}

	/**
	 * 終了処理
	 */
	public final void terminate() {
		Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
		releaseCallMonitoring();
		if (nfcAdapter != null) {
			try {
				nfcAdapter.disableForegroundDispatch(this);
			} catch (Exception e) {
				Logger.exception(e);
			}
		}
		finish();
	}

	/**
	 * NFCのフォアグラウンドディスパッチを無効にする
	 */
	public final void disableNfcDispatch() {
		Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
		if (nfcAdapter != null) {
			try {
				nfcAdapter.disableForegroundDispatch(this);
			} catch (Exception e) {
				Logger.exception(e);
			}
		}
	}

	/**
     * 読み上げを行う
     */
    public final void speak(String s) {

		if (textToSpeech != null && ttsReady) {
			if (!StringUtils.isEmpty(s)) {
                if (textToSpeech.isSpeaking() == false) {
                    textToSpeech.speak(s, TextToSpeech.QUEUE_FLUSH, null, null);
                }
            }
        }
    }

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug(StringCipher.decode(""), StringCipher.decode("")
				+ pendingRequest);
		if (StringUtils.isEmpty(pendingRequest)) {
			return;
		}
		if (webView != null && nfcAdapter != null) {
			webView.post(new NfcStatusRunnable(this));
		}
	}

	@Override
	public final void onCancel() {
		Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
		finishWithError(StringCipher.decode(""),
				closeMessage);
	}

	@Override
	public final void onError() {
		Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
		finishWithError(StringCipher.decode(""),
				closeMessage);
	}
}
