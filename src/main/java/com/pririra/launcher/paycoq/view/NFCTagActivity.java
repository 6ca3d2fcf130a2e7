/*
 * Hosts a payment-style NFC screen: a snapshot image shown over a WebView that is loaded by POST
 * from launch extras, with a JavaScript bridge that can turn on tag reading and ask for scans,
 * downloads, speech and links. With reading enabled, NFC foreground dispatch sends tags back into
 * this same instance through onNewIntent, where they go to a tag reader and tasks posted on the
 * WebView's queue. Results and messages leave through two static handlers that other code must
 * register first, and most user-visible events are also sent as CommLog records. Helper tasks,
 * listeners and receivers reach private state only through the static accessors taking the
 * activity. Receivers, TTS and call-state listening are set up in onCreate and released in
 * onDestroy, while the link receiver, NFC local receiver and foreground dispatch follow onResume
 * and onPause.
 */
package com.pririra.launcher.paycoq.view;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pririra.launcher.LauncherLinker;
import com.pririra.launcher.jsg.JSCallFun_NFC;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import download.PermissionRequest;

import app.launcher.AlertChromeClient;
import app.launcher.util.Logger;

import nfc.NfcTagReader;

import com.pririra.util.ResourceUtil;

import ocs.StringDecoder;

import ocs.ActivityCallback;
import ocs.CallStateCallback;
import ocs.CallStateHandler;
import ocs.CallStateListener;
import ocs.CommLog;
import ocs.DeviceInfo;
import ocs.DownloadListener;
import ocs.LaunchParams;
import ocs.LaunchType;
import ocs.PayWebViewClient;
import ocs.DynamicReceiver;
import ocs.LoadPageTask;
import ocs.NfcSettingResultTask;
import ocs.NfcStateReceiver;
import ocs.ResultMessage;
import ocs.StatusCodeTask;
import ocs.TagDetectedTask;
import ocs.TagReadListener;
import ocs.TtsInitListener;
import ocs.WebMessageTask;

import org.json.JSONObject;

import kf.PririraWarmup;

import app.launcher.util.StringUtils;


public class NFCTagActivity extends Activity implements ActivityCallback
{
	/**
	 * Key constants for other classes, each computed once at class initialization by a decode
	 * call.
	 */
	public static final String strSaveAction = StringDecoder.decode("");
	public static final String strSaveURL = LauncherLinker.decode("");
	public static final String strSaveTag = StringDecoder.decode("");
	public static final String strSaveDATA = LauncherLinker.decode("");
	public static final String strSaveData = StringDecoder.decode("");
	public static final String strSaveText = LauncherLinker.decode("");
    public static final String strSaveFlag = StringDecoder.decode("");
    public static final String strSaveParams = LauncherLinker.decode("");
    public static final String strBundleParams = StringDecoder.decode("");
	public static final String strSaveState = LauncherLinker.decode("");
	public static final String strSaveTag2 = StringDecoder.decode("");
	public static final String strSaveTag3 = LauncherLinker.decode("");
	public static final String strSaveIdx = StringDecoder.decode("");
    public static final String strSaveCode = LauncherLinker.decode("");
    public static final String strSaveMode = StringDecoder.decode("");
    public static final String strSaveType = LauncherLinker.decode("");
    public static final String strSaveResult = StringDecoder.decode("");
    public static final String strSaveMessage = LauncherLinker.decode("");
    public static final String strSaveKey = StringDecoder.decode("");
    public static final String strSaveValue = LauncherLinker.decode("");
    public static final String strSaveName = StringDecoder.decode("");
    public static final String strSavePath = LauncherLinker.decode("");
    public static final String strSaveStatus = StringDecoder.decode("");

    /* 결과 메시지 / 재개 상태를 전달하기 위한 핸들러 */
    private static Handler toastHandler = null;
    /**
     * Gets what code 6 on resume when saveData and autoInit are both set, or what code 5 when only
     * saveData is set.
     */
    private static Handler resumeHandler = null;

    private String secondLabel;
    private String extraParams;
    private ActivityCallback callback;
    private String firstLabel;
    private Context appContext;
    private CallStateCallback telephonyCallback;
    /**
     * Passed with filters and pendingIntent to enableForegroundDispatch, limiting dispatch to tags
     * offering the single MifareClassic technology.
     */
    private String[][] techList;
    private String storedUrl;
    private DynamicReceiver linkReceiver;
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private TelephonyManager telephonyManager;
    /**
     * Set by startNfcScan; onActivityResult does nothing while it is empty, so a settings result
     * counts only after a scan request.
     */
    private String nfcTagData;
    private WebView webView;
    private IntentFilter[] filters;
    /**
     * Snapshot image bytes from the launch intent or saved state, decoded into the ImageView in
     * onCreate.
     */
    private byte[] startParams;

	/**
	 * Gate checked in onNewIntent; until enableTagReading runs (as CG_setTagInfo does), tag
	 * intents are ignored.
	 */
	private boolean tagReadingEnabled = false;
    private JSONObject jsonParams = null;
    private Intent launchIntent = null;
    private LaunchParams launchParams = null;
    private DynamicReceiver launchReceiver = null;
    /**
     * Starts at -1 and becomes 2 when a call goes off hook; a later idle state finishes the
     * activity only after that.
     */
    private int backStep = -1;
    private boolean autoMode = false;
    /**
     * True after onPause or a cancelled or stopped scan; onUserLeaveHint sends its log only while
     * this is false.
     */
    private boolean paused = false;
    /**
     * Set through setLastCode and carried into cancel, stop and leave-hint logs and results.
     */
    private String lastCode = null;
    private boolean saveData = false;
    private boolean autoInit = false;
    private Vibrator myVibrator = null;
    private TextToSpeech mTts = null;
    private boolean ttsInit = false;
    /**
     * Set when onNewIntent loads post data, and consumed by the next onResume so that resume sends
     * no handler message.
     */
    private boolean skipOnResume = false;
    /**
     * True while the NFC settings screen opened by startNfcScan is showing; postStatusCode drops
     * codes until onResume clears it.
     */
    private boolean readingNfc2 = false;

    /**
     * Built on every API level but registered only below API 31; newer levels use
     * telephonyCallback instead.
     */
    private final PhoneStateListener phoneStateListener = new CallStateListener(NFCTagActivity.this);
    /**
     * Local receiver registered in onResume and unregistered in onPause, so it gets broadcasts
     * only while in the foreground.
     */
    private final BroadcastReceiver nfcReceiver = new NfcStateReceiver(NFCTagActivity.this);
    /**
     * This and closeReceiver are local receivers registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver backReceiver = new DynamicReceiver(NFCTagActivity.this);
    private final BroadcastReceiver closeReceiver = new DynamicReceiver(NFCTagActivity.this);


    /**
     * 536870912 is Intent.FLAG_ACTIVITY_SINGLE_TOP, so dispatched tags reach this instance's
     * onNewIntent instead of a new activity. 33554432 is PendingIntent.FLAG_MUTABLE, needed from
     * API 31 so the system can add the tag extras to the intent.
     */
    private void prepareNfcTagIntent() {
        pendingIntent = PendingIntent.getActivity(this.getApplicationContext(),
                0, new Intent(this.getApplicationContext(), this.getClass())
                        .addFlags(536870912), Build.VERSION.SDK_INT >= 31 ? 33554432: 0);

        nfcAdapter = NfcAdapter.getDefaultAdapter(this.getApplicationContext());
        // The adapter may be null on devices without NFC; onResume, onPause and startNfcScan check
        // for that before using it.
        filters = new IntentFilter[] {  new IntentFilter(LauncherLinker.decode(NfcAdapter.ACTION_TECH_DISCOVERED)) };
        techList = new String[][] { new String[] {
                MifareClassic.class.getName() } };
    }

    /**
     * Static getters and setters such as this one let helper classes read and change private
     * fields; the setters return the value they store.
     */
    public static String getNfcTagData(NFCTagActivity activity) {
        return activity.nfcTagData;
    }

    /**
     * Fades the WebView from transparent to opaque over 500 ms with a slowing curve; any failure
     * is only logged.
     */
    private void startFadeIn() {
        try {
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setInterpolator(new DecelerateInterpolator());
            // 유지 시간 설정
            animation.setDuration(500L);
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(animation);
            webView.startAnimation(animationSet);
        } catch (Exception e) {
            Logger.warn(LauncherLinker.decode(""), e.getMessage());
        }
    }

    /**
     * Must run after appContext is set, because from API 31 the callback runs on the application
     * context's main executor. Older levels use the PhoneStateListener for call states.
     */
    private void registerCallStateListener() {
        telephonyManager = (TelephonyManager) getSystemService(LauncherLinker.decode("phone"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyCallback = new CallStateCallback(new CallStateHandler(NFCTagActivity.this));
            if (telephonyManager != null) {
                telephonyManager.registerTelephonyCallback(appContext.getMainExecutor(), telephonyCallback);
            }
        } else {
            if (telephonyManager != null && phoneStateListener != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    public static String getFirstLabel(NFCTagActivity activity) {
        return activity.firstLabel;
    }

    public static PendingIntent getPendingIntent(NFCTagActivity activity) {
        return activity.pendingIntent;
    }

    public void enableTagReading() {
        tagReadingEnabled = true;
    }

    /**
     * Does nothing until the TTS engine exists and setTtsInit has marked it ready.
     */
    public void CG_stopSpeak(){
        if(mTts != null && ttsInit){
            mTts.stop();
        }
    }

    public void disableTagReading() {
        tagReadingEnabled = false;
    }

    /**
     * Drops the message while speech is already playing, so a new message never cuts off the
     * current one; QUEUE_FLUSH only matters when the engine is idle.
     */
    public void CG_speak(final String message) {
        if (mTts != null && ttsInit && !StringUtils.isEmpty(message) && !mTts.isSpeaking()) {
            mTts.speak(message, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    /**
     * Handles every request code alike, including 1000 from startNfcScan, and posts the check onto
     * the WebView's queue so it runs on the UI thread after pending work.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(LauncherLinker.decode(""), StringDecoder.decode(""));

        if(StringUtils.isEmpty(nfcTagData)){
            return;
        }

        if(webView != null && nfcAdapter != null) {
            this.webView.post(new NfcSettingResultTask(NFCTagActivity.this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is found by name at runtime, so it must contain the WebView and the snapshot
        // ImageView looked up later.
        setContentView(ResourceUtil.getIdentifier(this, LauncherLinker.decode("nfc_tag"), StringDecoder.decode("layout")));
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Logger.debug(LauncherLinker.decode(""), StringDecoder.decode(""));
        // 기존 receiver 등록 해제
        unregisterLinkReceiver();
        // Must exist before onResume, which registers it.
        linkReceiver = new DynamicReceiver(this);

        appContext = getApplicationContext();
        myVibrator = (Vibrator)getSystemService(LauncherLinker.decode("vibrator")); /* 진동 객체*/

        // NFC 리딩 초기화
        prepareNfcTagIntent();
        // 웹뷰 초기화
        setupWebView_launch();


        // A null bundle means a fresh launch that reads its inputs from the intent; otherwise the
        // same values come from the saved state.
        if(savedInstanceState == null){
            Logger.debug(StringDecoder.decode(""), LauncherLinker.decode(""));
            Intent intent = getIntent();
            // With no intent the result goes to the handler and the rest of setup (TTS, receivers,
            // snapshot) is skipped.
            if (intent == null)
            {
                handleResult(StringDecoder.decode(""), LauncherLinker.decode(""));
                return;
            }
            extraParams = intent.getStringExtra(StringDecoder.decode("extraParams"));
            startParams = intent.getByteArrayExtra(LauncherLinker.decode("snapshot"));

            saveData = intent.getBooleanExtra(StringDecoder.decode("saveData"), false);

            autoInit = intent.getBooleanExtra(LauncherLinker.decode("autoInit"), false);
            Bundle launchParams = intent.getBundleExtra(StringDecoder.decode("launchParams"));

            // Launch parameters are required; without them the activity closes at once.
            if(launchParams == null || launchParams.isEmpty()){
                finish();
                return;
            }

            // 결과를 전달하기위해!!! 내부 변수에 저장한다.
            this.launchIntent = new Intent();
            this.launchIntent.putExtras(launchParams);

            this.launchParams = new LaunchParams(launchIntent);
            // Only the WEB type loads a page; other types return here with no page, TTS, snapshot
            // or receivers set up.
            if(this.launchParams.getType() != LaunchType.WEB){
                return;
            }

            DeviceInfo deviceInfo = new DeviceInfo(appContext);
            // A failed check is only logged; the page is still built and loaded.
            if (!deviceInfo.isVerified()) {
                // 클라이언트 정보값 검증 실패
                CommLog commReq = new CommLog(appContext, launchIntent);
                commReq.setLog(LauncherLinker.decode(""),
                        StringDecoder.decode(""),
                        LauncherLinker.decode(""),
                        StringDecoder.decode(""),
                        LauncherLinker.decode(""),
                        StringDecoder.decode(""),
                        "", "");
                commReq.send();
            }

            // The launch URL is followed by device data and extra params, both URL-encoded as
            // UTF-8, and by the service code and request key as they are; extra params are left
            // out when empty.
            StringBuffer parameters = new StringBuffer();
            try {
                parameters.append(this.launchParams.getUrl());

                parameters.append(LauncherLinker.decode("?deviceData=")
                        + URLEncoder.encode(deviceInfo.getDeviceData(), StringDecoder.decode("UTF-8")));
                parameters.append(LauncherLinker.decode("&serviceCode=") + this.launchParams.getServiceCode());
                parameters.append(StringDecoder.decode("&requestKey=") + this.launchParams.getRequestKey());
                if(!StringUtils.isEmpty(extraParams)){
                    parameters.append(LauncherLinker.decode("&extraParams=")
                            + URLEncoder.encode(extraParams, StringDecoder.decode("UTF-8")));
                }
            } catch (Exception e) {
                Logger.exception(e);

                CommLog commReq = new CommLog(appContext, launchIntent);
                commReq.setLog(LauncherLinker.decode(""),
                        StringDecoder.decode(""),
                        LauncherLinker.decode(""),
                        StringDecoder.decode(""),
                        LauncherLinker.decode(""),
                        StringDecoder.decode(""),
                        "", "");
                commReq.send();
            }

            Logger.debug(LauncherLinker.decode(""), StringDecoder.decode("") + parameters.toString());

            // Text before the first separator becomes the target URL and text after it the POST
            // body, in the platform's default charset. With the separator at index 14 of a
            // 22-character string, characters 0 to 13 form the URL and 15 to 21 the body. Without
            // a separator the whole string is posted with no body.
            int pos = parameters.toString().indexOf(LauncherLinker.decode("?"));
            if(pos < 0){
                webView.postUrl(parameters.toString(), null);
            }
            else{
                String url = parameters.toString().substring(0, pos);
                String postParam = parameters.toString().substring(pos+1);
                webView.postUrl(url, postParam.getBytes() );
            }
        } else {
            Logger.debug(StringDecoder.decode(""), LauncherLinker.decode(""));

            // Keys match those written in onSaveInstanceState; the launchParams field is not
            // rebuilt here, so getLaunchParams returns null after recreation.
            storedUrl = savedInstanceState.getString(StringDecoder.decode("storedUrl"));
            extraParams = savedInstanceState.getString(LauncherLinker.decode("extraParams"));
            startParams = savedInstanceState.getByteArray(StringDecoder.decode("snapshot"));

            saveData = savedInstanceState.getBoolean(LauncherLinker.decode("saveData"), false);
            autoInit = savedInstanceState.getBoolean(StringDecoder.decode("autoInit"), false);
            Bundle launchParams = savedInstanceState.getBundle(LauncherLinker.decode("launchParams"));
            this.launchIntent = new Intent();
            this.launchIntent.putExtras(launchParams);

            // Restores the WebView's history and page instead of posting the request again.
            webView.restoreState(savedInstanceState);
        }


        // ttsInit stays false until setTtsInit sets it, so speech calls before then are ignored.
        mTts = new TextToSpeech(this, new TtsInitListener(NFCTagActivity.this));

        Logger.debug(StringDecoder.decode(""), LauncherLinker.decode(""));
        ImageView sanpView = (ImageView)findViewById(ResourceUtil.getIdentifier(this, StringDecoder.decode("nfc_tag_snapshot"), LauncherLinker.decode("id")));
        // Shows the snapshot bytes as the background image that the WebView fades in over.
        sanpView.setImageBitmap(BitmapFactory.decodeByteArray(startParams, 0, startParams.length));

        startFadeIn();

        launchReceiver = new DynamicReceiver(NFCTagActivity.this);
        // Registered as exported so broadcasts from outside the app can reach it;
        // unregisterLinkReceiver removes it in onDestroy.
        registerReceiver(launchReceiver,
                new IntentFilter(StringDecoder.decode("")), Context.RECEIVER_EXPORTED);

        // Exposed through getCallback so helpers can report scan cancel and stop back to this
        // activity.
        callback = this;

        LocalBroadcastManager.getInstance(NFCTagActivity.this).registerReceiver(
                closeReceiver, new IntentFilter(LauncherLinker.decode("")));
        LocalBroadcastManager.getInstance(NFCTagActivity.this).registerReceiver(
                backReceiver, new IntentFilter(StringDecoder.decode("")));

        // Placed after appContext is assigned, which the API 31 path needs.
        registerCallStateListener();

        // A 300 ms one-shot vibration at amplitude 50 (of 1 to 255) marks the screen opening;
        // VibrationEffect needs API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            myVibrator.cancel();
            myVibrator.vibrate(VibrationEffect.createOneShot(300, 50));
        }
    }

    @Override
    public void onDestroy() {
        // receiver 등록 해제
        unregisterLinkReceiver();
        try {
            LocalBroadcastManager.getInstance(NFCTagActivity.this).unregisterReceiver(
                    closeReceiver);
            LocalBroadcastManager.getInstance(NFCTagActivity.this).unregisterReceiver(
                    backReceiver);
        }
        catch(Exception e){
            Logger.exception(e);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (telephonyManager != null && telephonyCallback != null) {
                telephonyManager.unregisterTelephonyCallback(telephonyCallback);
            }
        } else {
            if (telephonyManager != null && phoneStateListener != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }

        if (mTts != null) {
            // Cleared before stop and shutdown so later speak or stop calls skip the released
            // engine.
            ttsInit = false;
            mTts.stop();
            mTts.shutdown();
        }
        if (myVibrator != null) {
            myVibrator.cancel();
        }

        Logger.debug(StringDecoder.decode(""), LauncherLinker.decode(""));
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);

        Logger.debug(StringDecoder.decode(""), LauncherLinker.decode(""));

        // 새롭게 주입된 Intent에 문자열이 있다면 Loading...
        String nfcData = intent.getStringExtra(StringDecoder.decode("postData"));
        if(!StringUtils.isEmpty(nfcData)){
            // Splits at the first separator exactly as onCreate does: URL before it, POST body
            // after.
            int pos = nfcData.indexOf(LauncherLinker.decode("?"));
            if(pos < 0){
                this.webView.postUrl(nfcData, null );
            }
            else{
                String url = nfcData.substring(0, pos);
                String postParam = nfcData.substring(pos+1);
                this.webView.postUrl(url, postParam.getBytes() );
            }

            // intent에 데이터 있으면 onResume에서 재개 상태를 전달하지 않도록...
            skipOnResume = true;
            return;
        }

        if(!tagReadingEnabled)
        {
            return;
        }

        // Skips intents that carry no tag extra, such as plain relaunches through the single-top
        // intent.
        if(!intent.hasExtra(StringDecoder.decode(NfcAdapter.EXTRA_TAG)))
        {
            return;
        }

        try
        {
            // Vibrator errors are caught and logged so the tag is still handled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                myVibrator.cancel();
                long[] pattern = {};
                int[] amplitude = {};
                myVibrator.vibrate(VibrationEffect.createWaveform(pattern, amplitude, 0));
            }
        }
        catch(Exception e)
        {
            Logger.exception(e);
        }
        if(webView != null) {
            // Tells the page a tag was detected before the read starts.
            this.webView.post(new TagDetectedTask(NFCTagActivity.this));
        }

        Tag tag = (Tag) intent.getParcelableExtra(LauncherLinker.decode(NfcAdapter.EXTRA_TAG));
        // A new reader is created for each tag; TagReadListener gets what it reports.
        NfcTagReader reader = new NfcTagReader(getApplicationContext());
        reader.read(Build.VERSION.SDK_INT, tag);
        reader.listener = new TagReadListener(NFCTagActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(StringDecoder.decode(""), LauncherLinker.decode(""));
        // Undoes the onResume registrations; both receivers are registered again on every resume.
        LocalBroadcastManager.getInstance(NFCTagActivity.this).unregisterReceiver(
                nfcReceiver);
        unregisterReceiver(linkReceiver);
        if(nfcAdapter != null){
            try {
                // Foreground dispatch must stop before the activity leaves the foreground; errors
                // are only logged.
                nfcAdapter.disableForegroundDispatch(this);
            }
            catch(Exception e){
                Logger.exception(e);
            }
        }
        paused = true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.debug(LauncherLinker.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(StringDecoder.decode(""), LauncherLinker.decode(""));
        // The exported link receiver and the local NFC receiver listen only while the activity is
        // resumed.
        registerReceiver(linkReceiver, new IntentFilter(
                StringDecoder.decode("")), Context.RECEIVER_EXPORTED);

		LocalBroadcastManager.getInstance(NFCTagActivity.this).registerReceiver(
				nfcReceiver, new IntentFilter(LauncherLinker.decode("com.pririra.launcher.JS_CALL_NFC")));
		// Returning from the NFC settings screen lets status codes reach the page again.
		readingNfc2 = false;
        paused = false;


        if(nfcAdapter != null){
			try {
				// Sends matching tags to this activity ahead of other apps while it is in the
				// foreground, using the pending intent, filters and tech list from
				// prepareNfcTagIntent.
				nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techList);
			}
			catch(Exception e){
				Logger.exception(e);
			}
        }

        if(skipOnResume){
            skipOnResume = false;
            return;
        }
        //받아온 핸들러 변수 사용
        if(resumeHandler == null) {
            return;
        }

        // Both messages carry no object; 6 means auto-init and 5 a plain resume, and neither is
        // sent when saveData is false.
        if(saveData) {
            if(autoInit) {
                Message replyMsg = Message.obtain(
                        resumeHandler, 6, null);
                resumeHandler.sendMessage(replyMsg);
                return;
            }
            Message replyMsg = Message.obtain(
                    resumeHandler, 5, null);
            resumeHandler.sendMessage(replyMsg);
        }
    }

    /**
     * Saves only what the restore branch of onCreate reads back, then the WebView's own state into
     * the same bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 필요한 변수만 등록
        outState.putString(StringDecoder.decode("storedUrl"), storedUrl);
        outState.putString(LauncherLinker.decode("extraParams"), extraParams);
        outState.putByteArray(StringDecoder.decode("snapshot"), startParams);
        outState.putBoolean(LauncherLinker.decode("saveData"), saveData);
        outState.putBoolean(StringDecoder.decode("autoInit"), autoInit);
        outState.putBundle(LauncherLinker.decode("launchParams"), launchIntent.getExtras());

        webView.saveState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(StringDecoder.decode(""), LauncherLinker.decode(""));
    }

    /**
     * Runs when the user leaves by choice, such as pressing Home; the log is sent only if the
     * activity is not paused yet, so leaving after a finished or cancelled scan is not logged
     * twice.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();

        if(!paused) {
        	CommLog commReq = new CommLog(appContext, launchIntent);
            // The two branches send different constant sets depending on autoMode; both include
            // lastCode.
            if (autoMode)
                commReq.setLog(LauncherLinker.decode(""),
                        StringDecoder.decode(""),
                        LauncherLinker.decode(""),
                        "",
                        StringDecoder.decode(""),
                        LauncherLinker.decode(""),
                        lastCode,
                        StringDecoder.decode(""));
            else
                commReq.setLog(LauncherLinker.decode(""),
                        StringDecoder.decode(""),
                        LauncherLinker.decode(""),
                        "",
                        StringDecoder.decode(""),
                        LauncherLinker.decode(""),
                        lastCode,
                        StringDecoder.decode(""));

            commReq.send();
        }
    }

    /**
     * Sets up the WebView that holds the page: its clients, settings, cookies, user agent and the
     * JavaScript bridge.
     */
    private void setupWebView_launch() {

        webView = (WebView) findViewById(ResourceUtil.getIdentifier(NFCTagActivity.this, StringDecoder.decode("tappay_webview"), LauncherLinker.decode("id")));
        webView.setWebViewClient(new PayWebViewClient(NFCTagActivity.this));
        webView.setWebChromeClient( new AlertChromeClient(NFCTagActivity.this));

        webView.setVerticalScrollbarOverlay(true);

        WebSettings webSettings = webView.getSettings();
        // 웹 페이지의 자바스크립트를 사용할 수 있으면 true, 아니면 false로 설정한다.
        webSettings.setJavaScriptEnabled(true);
        // 웹뷰에서 자바스크립트로 새로운 창을 열려 할 때(window.open이 일어날 때) 웹뷰에서 자동으로 새로운 창을 열지 설정한다.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Together with multiple-window support above, pages may open windows, which the chrome
        // client receives.
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        // Always loads from the network, so each launch fetches fresh page content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // The bridge object gets this activity, so page scripts reach the public methods it
        // forwards to, such as CG_speak and startNfcScan.
        webView.addJavascriptInterface(new JSCallFun_NFC(this), StringDecoder.decode("JSCallFun_NFC"));

        webSettings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        // Compatibility mode lets some insecure content load on a secure page.
        webSettings.setMixedContentMode( WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE );
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies must be allowed per WebView; the accept flag above applies app-wide.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // A fixed text zoom of 100 keeps page layout from following the system font size.
        webSettings.setTextZoom(100);

        String userAgent = webView.getSettings().getUserAgentString();
        // Appends a token after the default user agent so the server can tell requests from this
        // screen apart.
        webView.getSettings().setUserAgentString( new StringBuilder().insert(0, userAgent)
                .append(LauncherLinker.decode(" ")).append(StringDecoder.decode("PririraNFC/1.0")).toString() );
        // Zero is fully transparent, letting the snapshot behind show through as the page fades
        // in.
        webView.setBackgroundColor(0);
    }

    public static String setStoredUrl(NFCTagActivity activity, String storedUrl) {
        activity.storedUrl = storedUrl;
        return storedUrl;
    }

    public static Context getAppContext(NFCTagActivity activity) {
        return activity.appContext;
    }

    /**
     * Entry point for both call-state listener styles, which forward the integer state here.
     */
    public static void notifyCallState(NFCTagActivity activity, int state) {
        activity.onCallStateChanged(state);
    }

    public static Intent getLaunchIntent(NFCTagActivity activity) {
        return activity.launchIntent;
    }

    /**
     * Exceptions are swallowed because the receiver may already be unregistered; nulling the field
     * makes a second call do nothing.
     */
    private void unregisterLinkReceiver(){
        try{
            if(launchReceiver != null){
                unregisterReceiver(launchReceiver);
                launchReceiver = null;
            }
        } catch (Exception e){

        }
    }

    public static boolean setTtsInit(NFCTagActivity activity, boolean ttsInit) {
        activity.ttsInit = ttsInit;
        return ttsInit;
    }

    public static NfcAdapter getNfcAdapter(NFCTagActivity activity) {
        return activity.nfcAdapter;
    }

    /*
     * 재개 상태를 전달하기 위해 등록하는 핸들러
     */
    public static void setResumeHandler(Handler handler) {
        resumeHandler = handler;
    }

    public static Vibrator getVibrator(NFCTagActivity activity) {
        return activity.myVibrator;
    }

    // 통화 상태 변화 처리 (2: 통화 중, 0: 대기)
    private void onCallStateChanged(int state) {
        if (state == 2) {
            backStep = 2;
            Logger.debug(StringDecoder.decode(""), LauncherLinker.decode(""));
            return;
        }
        if (state == 0) {
            Logger.debug(StringDecoder.decode(""), LauncherLinker.decode(""));
            if (backStep == 2) {
                finish();
                return;
            }
        } else {
            Logger.debug(StringDecoder.decode(""), LauncherLinker.decode(""));
        }
    }

    public static TextToSpeech getTts(NFCTagActivity activity) {
        return activity.mTts;
    }

    public static WebView getWebView(NFCTagActivity activity) {
        return activity.webView;
    }

    /**
     * Posts the message to the WebView's queue so it is delivered on the UI thread; it is dropped
     * when the WebView is missing.
     */
    private void postToWebView(String message) {
        Logger.debug(LauncherLinker.decode(""), StringDecoder.decode(""));
        if(webView == null){
            return;
        }
        webView.post(new WebMessageTask(NFCTagActivity.this, message));
    }

    public static String getSecondLabel(NFCTagActivity activity) {
        return activity.secondLabel;
    }

    public static String setLastCode(NFCTagActivity activity, String lastCode) {
        activity.lastCode = lastCode;
        return lastCode;
    }

    /**
     * Vibrates for each message, then sends what code 3000 with the message text as the object,
     * then sends a log record; with no toast handler the log is skipped as well.
     */
    public void showMessage(String message) {
        Logger.debug(StringDecoder.decode(""), LauncherLinker.decode("") + message);
		/* 에러 메세지가 올때 진동 추가 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            myVibrator.cancel();
            myVibrator.vibrate(VibrationEffect.createOneShot(300, 50));
        }

        if(toastHandler == null) {
            return;
        }

        Message replyMsg = Message.obtain(
                toastHandler, 3000, message);
        toastHandler.sendMessage(replyMsg);

        CommLog commlog = new CommLog(appContext, launchIntent);
        commlog.setLog(StringDecoder.decode(""),
				LauncherLinker.decode(""),
				StringDecoder.decode(""),
				"",
				LauncherLinker.decode(""),
				StringDecoder.decode(""),
				"",
				"");

        commlog.send();
    }

    public static ActivityCallback getCallback(NFCTagActivity activity) {
        return activity.callback;
    }

    public static LaunchParams getLaunchParams(NFCTagActivity activity) {
        return activity.launchParams;
    }

    public static JSONObject getJsonParams(NFCTagActivity activity) {
        return activity.jsonParams;
    }

    /**
     * Marks the activity paused so onUserLeaveHint does not log again, then reports the cancel
     * with lastCode as the data.
     */
    @Override  // ActivityCallback
    public void onScanCancelled() {
        Logger.debug(LauncherLinker.decode(""), StringDecoder.decode(""));
        paused = true;
        this.handleResult(LauncherLinker.decode(""), lastCode);
    }

    public static void sendStatusCode(NFCTagActivity activity, int code) {
        activity.postStatusCode(code);
    }

    public static void postMessage(NFCTagActivity activity, String message) {
        activity.postToWebView(message);
    }

    public static void requestDownload(NFCTagActivity activity, PermissionRequest downloader, ArrayList fileIdList, ArrayList saveNameList, int count, String exeType) {
        activity.sendDownloadRequest(downloader, fileIdList, saveNameList, count, exeType);
    }

    /*
     * 결과를 전달하기 위해 호출
     */
    public void handleResult(String resultCode, String dataUrl)
    {
		Logger.debug(StringDecoder.decode(""), LauncherLinker.decode("") + resultCode + StringDecoder.decode("") + dataUrl);


        if(toastHandler == null) {
            return;
        }

        {
            ResultMessage resultParams = new ResultMessage(resultCode, dataUrl);
            Message replyMsg = Message.obtain(toastHandler, 3001, resultParams);
            toastHandler.sendMessage(replyMsg);



            CommLog commLog2 = new CommLog(appContext, launchIntent);
            // Cancel and stop pass lastCode as dataUrl, so this branch logs lastCode rather than
            // the data argument.
            if(LauncherLinker.decode("").equalsIgnoreCase(resultCode)) {
                if(autoMode)
					commLog2.setLog(StringDecoder.decode(""),
							LauncherLinker.decode(""),
							StringDecoder.decode(""),
							"",
							LauncherLinker.decode(""),
							StringDecoder.decode(""),
							lastCode,
							LauncherLinker.decode(""));
				else
					commLog2.setLog(StringDecoder.decode(""),
							LauncherLinker.decode(""),
							StringDecoder.decode(""),
							"",
							LauncherLinker.decode(""),
							StringDecoder.decode(""),
							lastCode,
							LauncherLinker.decode(""));
            }
            else if(resultCode.startsWith(StringDecoder.decode(""))){
				if(autoMode)
					commLog2.setLog(LauncherLinker.decode(""),
							StringDecoder.decode(""),
							LauncherLinker.decode(""),
							"",
							StringDecoder.decode(""),
							LauncherLinker.decode(""),
							dataUrl,
							StringDecoder.decode(""));
				else
					commLog2.setLog(LauncherLinker.decode(""),
							StringDecoder.decode(""),
							LauncherLinker.decode(""),
							"",
							StringDecoder.decode(""),
							LauncherLinker.decode(""),
							dataUrl,
							StringDecoder.decode(""));
            }
            else if(LauncherLinker.decode("").equalsIgnoreCase(resultCode)){
				commLog2.setLog(StringDecoder.decode(""), LauncherLinker.decode(""), StringDecoder.decode(""), "", LauncherLinker.decode(""), StringDecoder.decode(""),
						dataUrl,
						"");
            }
            else {
            	commLog2.setLog(LauncherLinker.decode(""),
						StringDecoder.decode(""),
						LauncherLinker.decode(""),
						"",
						StringDecoder.decode(""),
						resultCode,
						dataUrl,
						"");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    myVibrator.cancel();
                    myVibrator.vibrate(VibrationEffect.createOneShot(300, 50));
                }
            }
            commLog2.send();
        }
    }

    public static boolean setAutoMode(NFCTagActivity activity, boolean autoMode) {
        activity.autoMode = autoMode;
        return autoMode;
    }

    public static IntentFilter[] getFilters(NFCTagActivity activity) {
        return activity.filters;
    }

    public static String[][] getTechList(NFCTagActivity activity) {
        return activity.techList;
    }

    /*
     * 결과를 전달하기 위해 등록하는 핸들러
     */
    public static void setToastHandler(Handler handler) {
        toastHandler = handler;
    }

    /*
     NFC 기능 윈도우 호출
     */
    public void startNfcScan(String message){
        Logger.debug(LauncherLinker.decode(""), StringDecoder.decode(""));

        nfcTagData = message;

        if(nfcAdapter != null && nfcAdapter.isEnabled()){
            return;
        }

        // NFC가 꺼져 있으면 설정 화면을 연다.
        readingNfc2 = true;
        Intent myIntent = new Intent(LauncherLinker.decode(android.provider.Settings.ACTION_NFC_SETTINGS));
        try {
			PririraWarmup.warmUp();
		} catch (Exception e) {
		}
		this.startActivityForResult(myIntent, 1000);

        CommLog commLog = new CommLog(appContext, launchIntent);
        commLog.setLog(StringDecoder.decode(""),
				LauncherLinker.decode(""),
				StringDecoder.decode(""),
				LauncherLinker.decode(""),
				StringDecoder.decode(""),
				LauncherLinker.decode(""),
				"",
				"");

        commLog.send();
    }

    /**
     * Stores the two labels for helpers reading getFirstLabel and getSecondLabel, and opens the
     * tag gate in onNewIntent.
     */
    public void CG_setTagInfo(String firstLabel, String secondLabel) {
        Logger.debug(StringDecoder.decode(""), LauncherLinker.decode(""));

        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.enableTagReading();


        CommLog commLog = new CommLog(appContext, launchIntent);
        commLog.setLog(StringDecoder.decode(""),
				LauncherLinker.decode(""),
				StringDecoder.decode(""),
				LauncherLinker.decode(""),
				StringDecoder.decode(""),
				LauncherLinker.decode(""),
				"",
				"");

        commLog.send();
    }

    /**
     * Same flow as onScanCancelled, reporting a stop instead of a cancel.
     */
    @Override  // ActivityCallback
    public void onScanStopped() {
        Logger.debug(LauncherLinker.decode(""), StringDecoder.decode(""));
        paused = true;
        this.handleResult(LauncherLinker.decode(""), lastCode);
    }

    /*
     * Download requestor에 저장을 요청한다.
     */
    private void sendDownloadRequest(final PermissionRequest downloader, ArrayList<String> fileIdList, ArrayList<String> saveNameList, final int count, final String exeType) {
        downloader.request(Build.VERSION.SDK_INT, storedUrl, saveNameList.get(count));
        downloader.listener = new DownloadListener(NFCTagActivity.this, fileIdList, count, exeType, downloader, saveNameList);
    }

    /**
     * Builds a target URI from the input's first part, an optional second part, the device id and
     * the package name, joined with separators, then starts an activity for it and sends a log
     * record.
     */
    public void openUri(String uri){
        if(StringUtils.isEmpty(uri)){
            return;
        }
        DeviceInfo deviceInfo = new DeviceInfo(appContext);


        String[] parts = uri.split(StringDecoder.decode(""));
        String targetUri = "";
        // The shorter form applies when the input has no separator or an empty second part, such
        // as input ending in the separator.
        if(parts.length < 2 || StringUtils.isEmpty(parts[1])){
            targetUri = parts[0] + LauncherLinker.decode("") + deviceInfo.getDeviceId() + StringDecoder.decode("") + getPackageName();
        }
        else{
            targetUri = parts[0] + LauncherLinker.decode("") + parts[1] + StringDecoder.decode("") + deviceInfo.getDeviceId()
                    + LauncherLinker.decode("") + getPackageName();
        }

        Intent myIntent = new Intent(StringDecoder.decode(""), Uri.parse(targetUri));
        try {
			PririraWarmup.warmUp();
		} catch (Exception e) {
		}
        startActivity(myIntent);

        CommLog commLog = new CommLog(appContext, launchIntent);
        commLog.setLog(LauncherLinker.decode(""),
				StringDecoder.decode(""),
				LauncherLinker.decode(""),
				StringDecoder.decode(""),
				LauncherLinker.decode(""),
				StringDecoder.decode(""),
				"",
				"");
        commLog.send();
    }

    /**
     * Each JSON key becomes a file id and its string value the save name, in the object's key
     * order, and downloading starts at index 0. An empty object makes the first lookup fail, and
     * like a parse error this is caught and logged.
     */
    public void parseParams(String in_strStringParams, final String exeType){

        try {
            this.jsonParams = new JSONObject(in_strStringParams);
            Logger.debug(StringDecoder.decode(""), LauncherLinker.decode("") + in_strStringParams);

            ArrayList<String> fileIdList = new ArrayList<String>();
            ArrayList<String> saveNameList = new ArrayList<String>();

            Iterator<String> jsonKeys = this.jsonParams.keys();

            while(jsonKeys.hasNext()){
                String paramName = jsonKeys.next();
                String paramValue = this.jsonParams.getString(paramName);

                fileIdList.add(paramName);
                saveNameList.add(paramValue);

                Logger.debug(StringDecoder.decode(""), LauncherLinker.decode("") + paramName);
            }

            // 다운로드 요청을 위한 다운로더 생성 후 첫번째 요청 수행
            sendDownloadRequest(new PermissionRequest(appContext), fileIdList, saveNameList, 0, exeType);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /* 입력된 URL로 로딩을 수행 한다.*/
    public void loadPage(String url){

        if(StringUtils.isEmpty(url))
        {
            return;
        }

        if(webView == null){
            return;
        }

        webView.post(new LoadPageTask(NFCTagActivity.this, url));
    }

    // 변화 되는 상태 코드를 웹뷰로 전달
    private void postStatusCode(int code){
        if(readingNfc2){
            return;
        }

        if(webView != null) {
            this.webView.post(new StatusCodeTask(NFCTagActivity.this, code));
        }
    }

    /**
     * Joins domain, file and package name between constant pieces; with a type, its first regex
     * match is replaced and the result added as another part.
     */
    public String buildUrl(String domain, String file, String type) {
        if(StringUtils.isEmpty(type)){
            return StringDecoder.decode("") + domain + LauncherLinker.decode("") + file
                    + StringDecoder.decode("") + this.getPackageName() + LauncherLinker.decode("");
        }
        String exeType = type.replaceFirst(StringDecoder.decode(""), LauncherLinker.decode(""));
        return StringDecoder.decode("") + domain + LauncherLinker.decode("") + file
                + StringDecoder.decode("") + this.getPackageName() + LauncherLinker.decode("") + exeType + StringDecoder.decode("");

    }

    /**
     * Left empty so the back key does not close the screen; it ends through results, a call ending
     * or finish elsewhere.
     */
    @Override
    public void onBackPressed() {
    }
}
