package com.pririra.service.callquest.visualLink;

import debug.DebugLog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.launcher.DownloadStarter;
import app.launcher.FileDownloadTask;
import app.launcher.NegativeClickListener;
import app.launcher.PositiveClickListener;
import app.launcher.StringDecoder;
import app.launcher.VLWebChromeClient;
import app.launcher.VLWebViewClient;
import app.launcher.VLWebViewCloseTimer;

import com.pririra.launcher.data.LauncherServiceConfigData;
import com.fendetra.a_2;

import parcel.IntentHelper;

import java.io.File;

import l4.CallQuestPayloadData;

import org.json.JSONObject;

import app.feedback.CallProcessor;

import app.launcher.util.Logger;
import app.launcher.util.StringUtils;

/**
 * 메세지로부터 끊어진 WebView
 */
@SuppressLint("NewApi")
public class VLWebView extends Activity implements View.OnClickListener, DownloadListener {

	public static final int DEFAULT_STATE = 0;		// ActivityState

	static {
		a_2.l("", "", "", "", "");
		a_2.l("", "", "", "", "");
		a_2.l("", "", "", "", "");
		StringDecoder.decode("");
		StringDecoder.decode("");
		StringDecoder.decode("");
	}

	{
		StringDecoder.decode("");
	}

	public WebView webView;
	public CallQuestPayloadData payloadData = null; //페이로드 데이터
	public RelativeLayout rootLayout;
	public ProgressBar progressBar;

	public Button closeButton;   // 종료버튼

	// ┌─────────────────────────────────┐
	// │ LinkLink Data                   │
	// └─────────────────────────────────┘

	public boolean		enabled				= true;		// 시작 버튼 활성화 여부
	public String      title;
	public String		target;
	public String		url;

	public int			timeout;

	public String	    userAgentSuffix;        // UserAgent Suffix
	public int			extraType;				// 부가정보 종류
	public String		extraValue;				// 부가정보 값

	public String		contextLinkUrl;			// 길게 누른 이미지 링크

	@SuppressLint("ObsoleteSdkInt")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ┌─────────────────────────────────┐
		// │ Content Intent                  │
		// └─────────────────────────────────┘

		Intent intent = getIntent();
		Bundle bundleInfo = intent.getExtras();
		if (bundleInfo == null) return;

		try {
			// 페이로드 데이터 받아옴
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				payloadData = (CallQuestPayloadData) IntentHelper.getParcelable(intent, StringDecoder.decode("payload"));
			} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
				payloadData = intent.getParcelableExtra(StringDecoder.decode("payload"));
			} else {
				payloadData = intent.getParcelableExtra(StringDecoder.decode("payload"));
			}
		} catch (Exception e) {
			// 오류시 오류 처리하고 활동 종료
			CallProcessor.showError(this, StringDecoder.decode("VLWEB_ERROR"), StringDecoder.decode("payload"), StringDecoder.decode(""));
			// 종료
			finish();
		}

		String userAgent = bundleInfo.getString(StringDecoder.decode("userAgent"));
		DebugLog.log("", new StringBuilder(), 0, userAgent, StringDecoder.decode(""));

		url					= bundleInfo.getString(StringDecoder.decode("url"));
		userAgentSuffix     = bundleInfo.getString(StringDecoder.decode("userAgentSuffix"));
		timeout				= bundleInfo.getInt(StringDecoder.decode("timeout"));
		target				= bundleInfo.getString(StringDecoder.decode("target"));
		bundleInfo.getBoolean(StringDecoder.decode("callEnded"));
		extraValue			= bundleInfo.getString(StringDecoder.decode("extraValue"));
		extraType			= bundleInfo.getInt(StringDecoder.decode("extraType"));
		title				= bundleInfo.getString(StringDecoder.decode("title"));

		Logger.debug(StringDecoder.decode(""), StringDecoder.decode("")+target);

		// Root 레이아웃
		rootLayout = new RelativeLayout(this);
		rootLayout.setId(1000);
		rootLayout.setBackgroundColor(Color.BLACK);

		// 상단 프로그레스바 (5dp 높이)
		int heightIn5dp = (int)(5 * getResources().getDisplayMetrics().density + 0.5f);
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setId(1001);
		progressBar.setMax(100);
		progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightIn5dp));

		// 웹뷰
		webView = new WebView(this);
		webView.setId(1002);

		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webViewParams.addRule(RelativeLayout.BELOW, 1001);     // 프로그레스바 아래
		webViewParams.addRule(RelativeLayout.ABOVE, 1003);     // 타이틀바 위
		webView.setLayoutParams(webViewParams);

		// client 설정
		webView.setWebChromeClient(new VLWebChromeClient(this));
		if (target.trim().equals(StringDecoder.decode("in"))) {
			webView.setWebViewClient(new VLWebViewClient(this));
		}

		webView.setVerticalScrollbarOverlay(true);
		webView.addJavascriptInterface(new DownloadStarter(this), StringDecoder.decode("PririraDownload"));

		// javascript 활성화 여부(활성화 한다.)
		webView.getSettings().setJavaScriptEnabled(true);
		// javascript 팝업창 자동 열기 차단
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		// 플러그인 사용 허용
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// 컨텐츠의 화면 스케일링 기능
		webView.getSettings().setLoadWithOverviewMode(true);
		// 화면에 손을 대면 빛이 나타나는 효과 나옴
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR); // 초기 배율
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		webView.getSettings().setDomStorageEnabled(true);

		String strGraphic = StringDecoder.decode("S");
		if (payloadData != null) {
			strGraphic = payloadData.graphicMode;
		}
		DebugLog.log("", new StringBuilder(), 0, strGraphic, StringDecoder.decode(""));

		// 그래픽 가속 설정
		if (StringDecoder.decode("H").equals(strGraphic)) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		userAgent = webView.getSettings().getUserAgentString();

		// 웹뷰 UserAgent 설정
		webView.getSettings().setUserAgentString(userAgent + StringDecoder.decode(" ") + StringDecoder.decode("Pririra"));
		webView.setDownloadListener(this);
		registerForContextMenu(webView);

		if (userAgentSuffix != null && userAgentSuffix.length() > 0) {
			userAgent = webView.getSettings().getUserAgentString();
			webView.getSettings().setUserAgentString(userAgent + userAgentSuffix);
		}

		userAgent = webView.getSettings().getUserAgentString();

		// User-Agent 추가
		webView.getSettings().setUserAgentString(userAgent + StringDecoder.decode(" PririraVL"));


		// ┌─────────────────────────────────┐
		// │ [LauncherSetup] Preset Config   │
		// └─────────────────────────────────┘
		String tag = payloadData != null ? payloadData.tag : null;
		if (tag != null && !StringUtils.isEmpty(tag)) {
			LauncherServiceConfigData launcherServiceConfigData = LauncherServiceConfigData.getInstance();
			launcherServiceConfigData.init(this);
			JSONObject object = launcherServiceConfigData.getWebviewPreset();

			if (object != null) {
				try {
					if (object.has(StringDecoder.decode("tags"))){
						String tagPreset = object.getString(StringDecoder.decode("tags"));

						String[] tags = tagPreset.split(StringDecoder.decode(","));
						int size = tags.length;

						for (int i=0; i<size; i++) {
							if (tag.equalsIgnoreCase(tags[i])) {
								// 웹뷰 셋팅 - 문서 중 마크가 있으면 스케일 처리
								if (webView != null) {
									webView.getSettings().setLoadWithOverviewMode(true);
									webView.getSettings().setUseWideViewPort(true);
									Logger.info(StringDecoder.decode(""), StringDecoder.decode("")+tag);
								}
								break;
							}
						}
					}
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		}

		webView.resumeTimers();
		webView.loadUrl(url);

		// ┌─────────────────────────────────┐
		// │ [Layout] Title                  │
		// └─────────────────────────────────┘

		// 제목바 Layout
		View titleLayout = new View(this);

		// 제목바 Layout ID
		int id = StringUtils.getResourceId(this, StringDecoder.decode("pririra_vl_title_bar"), StringDecoder.decode("layout"));

		if (id > 0) {
			titleLayout = getLayoutInflater().inflate(id, null);
			titleLayout.setId(1003);

			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			titleLayout.setLayoutParams(titleParams);


			// ┌─────────────────────────────────┐
			// │ [Title] Title                   │
			// └─────────────────────────────────┘

			int titleId = StringUtils.getResourceId(this, StringDecoder.decode("pririra_vl_title"), StringDecoder.decode("id"));

			TextView titleText = (TextView) titleLayout.findViewById(titleId);

			// 제목이 입력되었다면 수정
			if (!StringUtils.isEmpty(this.title)) {
				titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);	// 글자크기 수정
				titleText.setText(this.title);											// 제목 설정
				titleText.setTextColor(Color.WHITE);									// 글자색 흰색
				titleText.setSingleLine(true);
				if (titleText.getPaint().measureText(this.title) > 900) {
					titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					titleText.setMarqueeRepeatLimit(-1);
					titleText.setSelected(true);
				}
			}


			// ┌─────────────────────────────────┐
			// │ [Button] Close Button           │
			// └─────────────────────────────────┘

			// 종료버튼
			int closeId = StringUtils.getResourceId(this, StringDecoder.decode("pririra_vl_close"), StringDecoder.decode("id"));

			closeButton = (Button) titleLayout.findViewById(closeId);
			closeButton.setOnClickListener(this);
		}

		// ┌─────────────────────────────────┐
		// │ Currnet Screen Setting          │
		// └─────────────────────────────────┘

		rootLayout.addView(progressBar);
		rootLayout.addView(titleLayout);
		rootLayout.addView(webView);

		if (timeout > 0) {
			new VLWebViewCloseTimer(this, timeout, 1L).start();
		}

		setContentView(rootLayout);
	}

	@Override
	public final void onDestroy() {
		if (webView != null) {
			rootLayout.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onBackPressed() {
		Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
		if (webView == null) {
			if (!isFinishing()) finish();
			return;
		}

		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			if (!isFinishing()) finish();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			if (!isFinishing()) finish();
		}
	}
	// ┌─────────────────────────────────┐
	// │ onCreateDialog                  │
	// └─────────────────────────────────┘

	/**
	 * 저장할 이미지의 링크를 길게눌렀을때 호출되는 이벤트
	 */
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		WebView.HitTestResult hitTestResult = webView.getHitTestResult();
		int hitType = hitTestResult.getType();

		if (hitType == WebView.HitTestResult.IMAGE_TYPE || hitType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
			contextLinkUrl = hitTestResult.getExtra();
			showDialog(0);
		}
	}



	/**
	 * 이미지 다운로드시 다이얼로그 생성
	 */
	@Override
	public final Dialog onCreateDialog(int id) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setMessage(StringDecoder.decode("Save this image?"));
		alertBuilder.setPositiveButton(StringDecoder.decode("Save"), new PositiveClickListener(this));
		alertBuilder.setNegativeButton(StringDecoder.decode("Cancel"), new NegativeClickListener(this));
		return alertBuilder.create();
	}







	// ┌─────────────────────────────────┐
	// │ Download                        │
	// └─────────────────────────────────┘

	/**
	 * 이미지 다운로드 콜백.
	 */
	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		String[] param = {url, new File(url).getName()};
		new FileDownloadTask(this).execute(param);
	}
}
