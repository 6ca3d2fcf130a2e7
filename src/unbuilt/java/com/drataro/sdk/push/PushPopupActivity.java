/*
 * Shows a push message as a popup window, over the lock screen, either from an inflated XML layout
 * or from views built in code, depending on a flag from PMSPopupUtil. settingPopupUI reads a
 * PushMsg from the intent extras and picks the text form (notiMsg in a TextView) or the rich form
 * (message in a WebView) by msgType "H" or "L"; it runs from onCreate and again from onNewIntent.
 * A "receiver_popup_change" broadcast swaps the shown content in place through the saved
 * mContextView and mWv. A one-second Timer counts mShowingTime down and finishes the activity, and
 * touching the WebView restarts the count. Button taps and web link taps go to listeners supplied
 * by PMSPopupUtil.
 */
package com.drataro.sdk.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.bean.PushMsg;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.PMSPopupUtil;
import com.drataro.sdk.common.util.PhoneState;
import com.drataro.sdk.common.util.ProPertiesFileUtil;
import com.drataro.sdk.common.util.StringUtil;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class PushPopupActivity extends Activity implements IPMSConsts {
	private static final int FILL_PARENT = -1;
	private static final int WRAP_CONTENT = -2;
	private static final String APP_SCHEME = "pms:";
	/**
	 * Static reference set in onCreate and handed to PMSPopupUtil so it can act on the popup
	 * activity; each new instance overwrites it.
	 */
	private static Activity activityInstance;
	private LayoutInflater inflate = null;
	private Context mContext = null;
	private String[] mStrBtnName = null;
	private RelativeLayout mRmainLayout = null;
	/**
	 * Scratch layout params shared by all builder methods, reassigned before each view is sized,
	 * so no method relies on a value left by another.
	 */
	private LinearLayout.LayoutParams mlilp = null;
	/**
	 * Set by the rich builders and kept so the change receiver, onResume and onDestroy reach the
	 * same WebView; null until a rich popup has been built.
	 */
	private WebView mWv = null;
	/**
	 * The message TextView, kept so the change receiver can replace its text without rebuilding
	 * the layout.
	 */
	private TextView mContextView = null;
	private PushMsg pushMsg = null;
	private Timer mPopupTimer = null;
	private int[] mnResId = null;
	private int mnBottomTextBtnCount = 0;
	private int mnBottomRichBtnCount = 0;
	/**
	 * 80 percent of the shorter screen side in pixels, e.g. 1080x1920 gives round(0.8 * 1080) =
	 * 864; used as the width of the programmatic popup and halved for button widths.
	 */
	private int mnMaxWidth = 0;
	/**
	 * Configured lifetime in milliseconds, read once in onCreate; stays 0 when the property is
	 * absent or empty.
	 */
	private int pushPopupShowingTime = 0;
	/**
	 * Remaining time, lowered by 1000 on each timer tick and reset to pushPopupShowingTime by each
	 * new message and by touches on the WebView.
	 */
	private int mShowingTime = 0;
	private PMSPopupUtil pMSPopupUtil = null;

	/**
	 * Order matters here: requestWindowFeature has to come before setContentView, and PMSPopupUtil
	 * must be configured and its saved map loaded into mResData before settingPopupUI reads keys
	 * from it.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		// Lets the popup appear above the lock screen.
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mContext = this;
		pMSPopupUtil = new PMSPopupUtil();
		pMSPopupUtil.setParmSetting(mContext);
		pMSPopupUtil.mResData = pMSPopupUtil.getSaveMapData();

		activityInstance = PushPopupActivity.this;
		pMSPopupUtil.setActivity(activityInstance);

		int[] deviceSize = PhoneState.getDeviceSize(this);

		mnMaxWidth = (int) Math.round(0.8 * ((deviceSize[0] < deviceSize[1]) ? deviceSize[0] : deviceSize[1]));

		mRmainLayout = new RelativeLayout(this);
		mRmainLayout.setLayoutParams(new RelativeLayout.LayoutParams(WRAP_CONTENT, FILL_PARENT));
		mRmainLayout.setGravity(Gravity.CENTER);
		mRmainLayout.setPadding(50, 50, 50, 50);
		// Created here so that settingPopupUI always has a timer to cancel before replacing it.
		mPopupTimer = new Timer();

		// Integer.valueOf throws NumberFormatException for a non-numeric property value, which
		// would fail onCreate.
		if (!StringUtil.isEmpty(ProPertiesFileUtil.getString(mContext, "push_popup_showing_time"))) {
			pushPopupShowingTime = Integer.valueOf(ProPertiesFileUtil.getString(mContext, "push_popup_showing_time"));
		}

		// From API 33 a runtime receiver must state whether it is exported; this one takes only
		// broadcasts that are not exported to other apps.
		if (Build.VERSION.SDK_INT >= 33) {
			mContext.registerReceiver(changeContentReceiver, new IntentFilter("receiver_popup_change"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(changeContentReceiver, new IntentFilter("receiver_popup_change"));
		}
		// Builds the popup into mRmainLayout before it becomes the content view.
		settingPopupUI(getIntent());
		setContentView(mRmainLayout);
	}

	@Override
	public void onResume() {
		// WebView.onResume is called by reflection; any exception, including the one raised when
		// mWv is null for a text popup, is caught, and resumeTimers is then skipped too.
		try {
			Method m = WebView.class.getMethod("onResume");
			m.invoke(mWv);
			mWv.resumeTimers();
		} catch (Exception e) {
		}
		super.onResume();

		// Zero animation resources, so the popup appears without a transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the timer keeps its task from calling finish after the activity is gone.
		mPopupTimer.cancel();
		if (mWv != null) {
			// Replaces the page with empty content before the WebView is destroyed.
			mWv.loadData("", "Text/html", "UTF8");
			mWv.destroy();
		}
		// Pairs with the registration in onCreate.
		mContext.unregisterReceiver(changeContentReceiver);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new push for an already open popup rebuilds the whole layout and restarts the
		// countdown.
		settingPopupUI(intent);
	}

	/**
	 * Updates the current popup in place without rebuilding it: a "T" message shows only if
	 * mContextView exists, and an "H" or "L" message only if mWv exists.
	 */
	public BroadcastReceiver changeContentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			pushMsg = new PushMsg(intent.getExtras());
			// The Handler is bound to the thread running onReceive, the main thread for this
			// registration, so the view updates run there.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					CLog.e("Push Popup Receiver!!!");
					if ("T".equals(pushMsg.msgType) && mContextView != null) {
						mContextView.setText(pushMsg.notiMsg);
					} else if (("H".equals(pushMsg.msgType) || "L".equals(pushMsg.msgType)) && mWv != null) {
						mWv.loadData("", "Text/html", "UTF8");
						// A remote "L" page is opened without the "pms" bridge; anything else is
						// treated as HTML, gets the bridge and is loaded with a null base URL.
						if ("L".equals(pushMsg.msgType) && pushMsg.message.startsWith("http")) {
							mWv.removeJavascriptInterface("pms");
							mWv.loadUrl(pushMsg.message);
						} else {
							mWv.addJavascriptInterface(new PMSWebViewBridge(mContext), "pms");
							mWv.loadDataWithBaseURL(null, pushMsg.message, "text/html", "utf-8", null);
						}
					}
				}
			});
		}
	};

	/**
	 * Caches button counts, image resources and names for bottomLayoutSetting; only the
	 * programmatic path calls it.
	 */
	private void dataSetting() {
		mnBottomTextBtnCount = pMSPopupUtil.getBottomTextBtnCount();
		mnBottomRichBtnCount = pMSPopupUtil.getBottomRichBtnCount();
		mnResId = pMSPopupUtil.getBottomBtnImageResource();
		mStrBtnName = pMSPopupUtil.getBottomBtnTextName();
	}

	public void settingPopupUI(Intent intent) {
		pushMsg = new PushMsg(intent.getExtras());
		CLog.i("" + pushMsg);
		pMSPopupUtil.setMsgId(pushMsg.msgId);
		mRmainLayout.removeAllViews();
		// The XML path inflates a layout resource and wires views found by tag; the other path
		// builds the layout in code, using colours and resources named in mResData.
		if (pMSPopupUtil.getXmlAndDefaultFlag()) {
			View view;
			if ("H".equals(pushMsg.msgType) || "L".equals(pushMsg.msgType)) {
				view = inflate.inflate(pMSPopupUtil.getLayoutXMLRichResId(), null);
				getXMLRichPopup(view, pushMsg.message);
			} else {
				view = inflate.inflate(pMSPopupUtil.getLayoutXMLTextResId(), null);
				getXMLTextPopup(view, pushMsg.notiMsg);
			}
			mRmainLayout.addView(view);
		} else {
			dataSetting();
			LinearLayout layout = new LinearLayout(mContext);
			mlilp = new LinearLayout.LayoutParams(mnMaxWidth, WRAP_CONTENT);
			mlilp.gravity = Gravity.CENTER;
			layout.setLayoutParams(mlilp);
			layout.setOrientation(LinearLayout.VERTICAL);
			// A colour key wins over a background resource when both are present.
			if (pMSPopupUtil.mResData.containsKey("popup_background_color")) {
				layout.setBackgroundColor(Color.parseColor(pMSPopupUtil.getPopUpBackColor()));
			} else if (pMSPopupUtil.mResData.containsKey("popup_background_res_id")) {
				layout.setBackgroundResource(pMSPopupUtil.getPopupBackImgResource());
			}

			if ("H".equals(pushMsg.msgType) || "L".equals(pushMsg.msgType)) {
				layout.addView(getRichPopup(pushMsg.message));
			} else {
				layout.addView(getTextPopup(pushMsg.notiMsg));
			}

			mRmainLayout.addView(layout);
		}

		// The timer fires at once and then every second, finishing on the first tick that finds
		// mShowingTime below 0: 3000 goes 3000, 2000, 1000, 0, -1000 and the activity finishes on
		// the next tick, about 4 seconds in; 0 finishes on the second tick, about 1 second in.
		mShowingTime = pushPopupShowingTime;
		// A cancelled Timer takes no new tasks, so a fresh one replaces it each time the UI is
		// rebuilt.
		mPopupTimer.cancel();
		mPopupTimer = new Timer();
		mPopupTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (mShowingTime > -1) {
					mShowingTime = mShowingTime - 1000;
				} else {
					mPopupTimer.cancel();
					finish();
				}
			}
		}, 0, 1000);

	}

	/**
	 * Builds the title strip: a TextView when the title type is "text", an ImageView when it is
	 * "image", and an empty strip for any other value.
	 */
	private View getTopLayoutSetting() { // 상단 영역 셋팅
		LinearLayout topLinearLay = new LinearLayout(mContext);
		mlilp = new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
		mlilp.gravity = Gravity.CENTER;
		topLinearLay.setOrientation(LinearLayout.VERTICAL);
		topLinearLay.setLayoutParams(mlilp);
		topLinearLay.setPadding(15, 15, 15, 15);
		if (pMSPopupUtil.mResData.containsKey("top_background_color")) {
			topLinearLay.setBackgroundColor(Color.parseColor(pMSPopupUtil.getTopBackColor()));
		} else if (pMSPopupUtil.mResData.containsKey("top_background_res_id")) {
			topLinearLay.setBackgroundResource(pMSPopupUtil.getTopBackImgResource());
		}

		mlilp = new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
		mlilp.gravity = Gravity.CENTER;

		if ("text".equals(pMSPopupUtil.getTopTitleType())) {
			TextView topTextView = new TextView(mContext);
			topTextView.setLayoutParams(mlilp);
			topTextView.setGravity(Gravity.CENTER);
			topTextView.setTextColor(Color.parseColor(pMSPopupUtil.getTopTitleTextColor()));
			topTextView.setTextSize(pMSPopupUtil.getTopTitleTextSize());
			topTextView.setText(pMSPopupUtil.getTopTitleName());
			topLinearLay.addView(topTextView);
		} else if ("image".equals(pMSPopupUtil.getTopTitleType())) {
			ImageView topImageView = new ImageView(mContext);
			topImageView.setLayoutParams(mlilp);
			topImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			topImageView.setImageResource(pMSPopupUtil.getTopTitleImgResource());
			topLinearLay.addView(topImageView);
		}
		return topLinearLay;
	}

	/**
	 * Stacks the optional title strip, the message text and the bottom buttons vertically, keeping
	 * the text view in mContextView for the change receiver.
	 */
	private View getTextPopup(String strMsg) { // 텍스트 팝업 셋팅
		CLog.i("getTextPopup");
		LinearLayout midleLin = new LinearLayout(mContext);
		mlilp = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
		mlilp.weight = 1;
		midleLin.setOrientation(LinearLayout.VERTICAL);
		midleLin.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT));
		if (pMSPopupUtil.mResData.containsKey("content_background_color")) {
			midleLin.setBackgroundColor(Color.parseColor(pMSPopupUtil.getContentBackColor()));
		} else if (pMSPopupUtil.mResData.containsKey("content_background_res_id")) {
			midleLin.setBackgroundResource(pMSPopupUtil.getContentBackImgResource());
		}

		mlilp = new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
		mlilp.setMargins(15, 15, 15, 15);
		mContextView = new TextView(mContext);
		mContextView.setLayoutParams(mlilp);
		mContextView.setTextColor(Color.parseColor(pMSPopupUtil.getContentTextColor()));
		mContextView.setTextSize(pMSPopupUtil.getContentTextSize());
		mContextView.setText(strMsg);

		if (pMSPopupUtil.getTopLayoutFlag()) {
			midleLin.addView(getTopLayoutSetting()); // 탑 레이아웃 셋팅
		}

		midleLin.addView(mContextView); // 메시지 내용 영역 셋팅
		midleLin.addView(bottomLayoutSetting()); // 하단 버튼 영역 셋팅

		return midleLin;
	}

	private void getXMLTextPopup(View view, String strMsg) {
		CLog.i("getXMLTextPopup");
		// The content TextView is found by its tag inside the inflated layout.
		mContextView = (TextView) pMSPopupUtil.getSerachView(view, 1, "ContentTextView");
		mContextView.setText(strMsg);

		String[] arrButtonType = pMSPopupUtil.getXMLTextButtonType();
		String[] arrButtonTagName = pMSPopupUtil.getXMLTextButtonTagName();

		// Button types and tag names are read as parallel arrays; the view at position i calls the
		// text button listener for index i.
		for (int i = 0; i < arrButtonType.length; i++) {
			final int index = i;
			View bottomView = pMSPopupUtil.getSerachView(view, pMSPopupUtil.getViewType(arrButtonType[i]), arrButtonTagName[i]);
			bottomView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pMSPopupUtil.getTextBottomBtnClickListener(index).onClick();
				}
			});
		}
	}

	/**
	 * Like getTextPopup but with a WebView and a progress bar between the title strip and the
	 * buttons; both share the same weight 1 params.
	 */
	private View getRichPopup(String strMsg) { // 리치팝업 셋팅
		CLog.i("getRichPopup");
		mlilp = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
		mlilp.weight = 1;
		LinearLayout midleLin = new LinearLayout(mContext);
		midleLin.setOrientation(LinearLayout.VERTICAL);
		midleLin.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT));
		if (pMSPopupUtil.mResData.containsKey("content_background_color")) {
			midleLin.setBackgroundColor(Color.parseColor(pMSPopupUtil.getContentBackColor()));
		} else if (pMSPopupUtil.mResData.containsKey("content_background_res_id")) {
			midleLin.setBackgroundResource(pMSPopupUtil.getContentBackImgResource());
		}

		mlilp = new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
		mlilp.weight = 1;
		mWv = new WebView(mContext);
		mWv.setLayoutParams(mlilp);
		ProgressBar prg = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		// Starts half full until the WebChromeClient reports real progress.
		prg.setProgress(50);
		prg.setLayoutParams(mlilp);

		webViewSetting(prg, strMsg);

		if (pMSPopupUtil.getTopLayoutFlag()) {
			midleLin.addView(getTopLayoutSetting()); // 탑 레이아웃 셋팅
		}
		midleLin.addView(mWv); // 메시지 내용 영역 셋팅
		midleLin.addView(prg); // 내용 로딩할때 보여주는 프로그래스바 셋팅
		midleLin.addView(bottomLayoutSetting()); // 하단 버튼 영역 셋팅

		return midleLin;
	}

	private void getXMLRichPopup(View view, String strMsg) {
		CLog.i("getXMLRichPopup");
		// The progress bar and WebView come from tagged views in the inflated layout, then get the
		// same setup as the programmatic rich popup.
		final ProgressBar prg = (ProgressBar) pMSPopupUtil.getSerachView(view, 4, "ContentProgressBar");
		mWv = (WebView) pMSPopupUtil.getSerachView(view, 3, "ContentWebView");

		webViewSetting(prg, strMsg);

		String[] arrButtonType = pMSPopupUtil.getXMLRichButtonType();
		String[] arrButtonTagName = pMSPopupUtil.getXMLRichButtonTagName();

		// Same parallel-array wiring as the text form, but each view calls the rich button
		// listener for its index.
		for (int i = 0; i < arrButtonType.length; i++) {
			final int index = i;
			View bottomView = pMSPopupUtil.getSerachView(view, pMSPopupUtil.getViewType(arrButtonType[i]), arrButtonTagName[i]);
			bottomView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pMSPopupUtil.getRichBottomBtnClickListener(index).onClick();
				}
			});
		}
	}

	/**
	 * Configures mWv and loads the content: an "L" message whose text starts with "http" opens as
	 * a remote URL without the "pms" bridge; anything else is HTML, passed through changeUrl and
	 * loaded under a pms base URL with the bridge attached.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void webViewSetting(final ProgressBar prg, final String url) { // 리치엠 웹브라우져 설정
		// Clears what an earlier message left in the same WebView.
		mWv.clearCache(true);
		mWv.clearHistory();
		mWv.clearFormData();
		mWv.setBackgroundColor(android.R.style.Theme_Translucent);
		mWv.setHorizontalScrollBarEnabled(false);
		mWv.setVerticalScrollBarEnabled(false);
		WebSettings webSettings = mWv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);

		// Until the first touch, pms: links are consumed without navigating, and any other URL
		// loads in the WebView after the bridge is removed, so the new page cannot call it.
		mWv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				CLog.e("webViewClient:url=" + url);
				if (url.startsWith(APP_SCHEME)) {
					return true;
				}
				view.removeJavascriptInterface("pms");
				return false;
			}
		});
		mWv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The progress bar is hidden once loading reaches 100.
				prg.setProgress(newProgress);
				if (newProgress >= 100) {
					prg.setVisibility(View.GONE);
				}
			}
		});

		if (!("L".equals(pushMsg.msgType) && url.startsWith("http"))) {
			PMSWebViewBridge wBridge = new PMSWebViewBridge(mContext);
			mWv.addJavascriptInterface(wBridge, "pms");
		}

		// Loads on the UI thread; when already on it, the runnable runs at once.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ("L".equals(pushMsg.msgType) && url.startsWith("http")) {
					mWv.loadUrl(url);
				} else {
					mWv.loadDataWithBaseURL("pms://pms.example/", changeUrl(url), "text/html", "utf-8", null);
				}
			}
		});

		mWv.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View view, MotionEvent mv) {
				// Any touch restarts the countdown at the full showing time, keeping the popup
				// open while the user interacts.
				if (mShowingTime < pushPopupShowingTime) {
					mShowingTime = pushPopupShowingTime;
				}
				// From the first non-move touch on, every URL the page tries to open goes to
				// PMSPopupUtil's link listener and is not loaded in the WebView.
				if (mv.getAction() != mv.ACTION_MOVE) {
					((WebView) view).setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							CLog.e("webViewClient:url=" + url);
							pMSPopupUtil.setWebLinkUrl(url);
							pMSPopupUtil.getRichLinkTouchListener().onTouch();
							return true;
						}
					});
				}
				// Returning false leaves scrolling and clicks to the WebView itself.
				return false;
			}
		});
	}

	/**
	 * Lays out the bottom buttons in one row; the count is the rich or text count cached by
	 * dataSetting, and names are read from mStrBtnName by position, so that array needs at least
	 * that many entries.
	 */
	private View bottomLayoutSetting() { // 하단 버튼 영역 셋팅
		LinearLayout bottomLayout = new LinearLayout(mContext);
		mlilp = new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
		mlilp.gravity = Gravity.CENTER;
		bottomLayout.setLayoutParams(mlilp);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setGravity(Gravity.CENTER);

		if (pMSPopupUtil.mResData.containsKey("bottom_Background_color")) {
			bottomLayout.setBackgroundColor(Color.parseColor(pMSPopupUtil.getBottomBackColor()));
		} else if (pMSPopupUtil.mResData.containsKey("bottom_Background_res_id")) {
			bottomLayout.setBackgroundResource(pMSPopupUtil.getBottomBackImgResource());
		}

		int nBottomBtnCount = 0;
		if ("H".equals(pushMsg.msgType) || "L".equals(pushMsg.msgType)) {
			nBottomBtnCount = mnBottomRichBtnCount;
		} else {
			nBottomBtnCount = mnBottomTextBtnCount;
		}

		LinearLayout[] btnLayout = new LinearLayout[nBottomBtnCount];

		if (nBottomBtnCount != 0) {
			for (int n = 0; n < nBottomBtnCount; n++) {
				btnLayout[n] = (LinearLayout) bottomLinearLayoutSetting(mStrBtnName[n], n, nBottomBtnCount);
				bottomLayout.addView(btnLayout[n]);
			}
		}
		return bottomLayout;
	}

	/**
	 * Two buttons split the row equally at zero width and weight 50 each; any other count gives
	 * each a fixed half of mnMaxWidth, e.g. 432 px for 864, plus 15 px margins.
	 */
	private View bottomLinearLayoutSetting(String strBtnName, final int index, int nBottomBtnCount) { // 하단 버튼 셋팅
		LinearLayout btnLinear = new LinearLayout(mContext);
		if (nBottomBtnCount == 2) {
			mlilp = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
			mlilp.weight = 50;
		} else {
			mlilp = new LinearLayout.LayoutParams(mnMaxWidth / 2, WRAP_CONTENT);
		}

		mlilp.setMargins(15, 15, 15, 15);
		btnLinear.setLayoutParams(mlilp);

		View view;
		// With image resources the LinearLayout itself is the clickable button, with an optional
		// text overlay; otherwise a plain Button inside it takes the clicks.
		if (pMSPopupUtil.mResData.containsKey("bottom_btn_res_id")) {
			btnLinear.setBackgroundResource(mnResId[index]);
			view = btnLinear;
			if (pMSPopupUtil.getBottomTextViewFlag()) {
				btnLinear.addView(bottomImageBackToText(strBtnName));
			}
		} else {
			view = new Button(mContext);
			((Button) view).setText(strBtnName);
			btnLinear.addView(view, new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
		}

		// The index given to the listener is the button's position in the row.
		if ("H".equals(pushMsg.msgType) || "L".equals(pushMsg.msgType)) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pMSPopupUtil.getRichBottomBtnClickListener(index).onClick();
				}
			});
		} else {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pMSPopupUtil.getTextBottomBtnClickListener(index).onClick();
				}
			});
		}
		return btnLinear;
	}

	/**
	 * Text laid over an image-backed button, coloured and sized from PMSPopupUtil.
	 */
	private View bottomImageBackToText(String strBtnName) { // 이미지로 등록 시 이미지 위에 텍스트 적용
		TextView bottomTextView = new TextView(mContext);
		bottomTextView.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, WRAP_CONTENT));
		bottomTextView.setText(strBtnName);
		bottomTextView.setTextColor(Color.parseColor(pMSPopupUtil.getBottomBtnTextColor()));
		bottomTextView.setGravity(Gravity.CENTER);
		bottomTextView.setPadding(10, 10, 10, 10);
		bottomTextView.setTextSize(pMSPopupUtil.getBottomBtnTextSize());
		return bottomTextView;
	}

	/**
	 * Above API 16 it removes the exact substring ", target-densitydpi=device-dpi", e.g.
	 * content="width=device-width, target-densitydpi=device-dpi" becomes
	 * content="width=device-width"; other spellings of the property are left as they are.
	 */
	private String changeUrl(String url) {
		if (Build.VERSION.SDK_INT > 16 && url.indexOf("target-densitydpi") != -1) {
			url = url.replace(", target-densitydpi=device-dpi", "");
		}
		return url;
	}
}
