package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Debug;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melvivio.nfilter.command.view.NFilterExceptionListener;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.util.HeadSetIntentReceiver;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import app.keypad2.NativeCipher;
import app.keypad2.XorDecoderA;
import app.keypad2.XorDecoderB;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class NFilter {
	private static NFilter instance = null;
	private static String version = XorDecoderB.decode("");
	private Handler handler = new Handler();
	private Context context = null;
	private byte[] fieldNameBytes = null;
	private byte[] publicKeyBytes = null;
	private String id = null;
	private boolean plainNormalDataEnable = false;
	private boolean plainDataEnable = false;
	private View nFilterView = null;
	private KeypadController keypadController = null;
	private DynamicKeypadController dynamicKeypadController = null;
	private int maxLength = 18;
	private String desc = "";
	private String descColor = null;
	private int descSize = 0;
	private String encoding = XorDecoderB.decode("");
	private boolean rightField = false;
	private boolean leftField = false;
	private boolean honeycombFullscreen = true;
	private boolean shiftDoubleTap = false;
	private boolean noPadding = false;
	private boolean wifi = false;
	private boolean wifiEnabled = false;
	private boolean supportsScreenSmallScreens = true;
	private boolean supportsScreenLargeScreens = true;
	private boolean supportsAnyDensity = true;
	private boolean customDisplay = false;
	private boolean customLogoLayout = true;
	public String customEditViewLayout = "";

	private int charKeyMode = 0;

	private int masking = MASKING_DEFAULT; // 보안 키패드 마스킹 모드
	
	private boolean localeEnable = false; // 키패드의 Locale 속성 선택
	private boolean droidx = false;
	private String customLogo = null;
	private int buttonHeight = 10; // 보안 키패드 버튼 높이
	private String fontName = "";
	private int padOption = PAD_OPTION_1;
	private boolean valueEnabled = true;
	private String backgroundColor = null;
	private String backgroundKeyPadColor = null;
	private int editViewSize = 0;
	private int editViewHeight = 0;
	private int gravity = 3;
	private int maxKeyPadHeight = 0; // 키패드 최대 높이
	private int marginHeight = 0; // 키패드 윗 부분 margin
	private boolean dynamicCustomLogoLayout = false;
	private Bitmap nfLogo = null; // 입력영역의 로고
	
	private long functionBar = 4634733121445232331L;
	private boolean focusable = false;
	private boolean shiftNumber = true;
	private boolean asciiMode = false;
	private String serialNumber8 = "";
	private boolean parentViewClickable = false;
	private boolean viewTopLayoutable = true;
	private boolean okCancelChange = false;
	private boolean bottomDoneButtonVisible = true;
	private boolean bottomReplaceButtonVisible = true;
	private boolean bottomDeleteButtonVisible = true;
	private boolean backgroundClickClose = false; // 백그라운드 클릭 시 키패드 종료
	
	// 키패드 언어 Locale 설정 (기본값은 현재 시스템 언어)
	private String locale = null;
	
	// 키패드 크기 고정
	private boolean customDisplaySize = false;
	private int customDisplayWidth = 0;
	private int customDisplayHeight = 0;
	
	private String rootLayoutName = "";
	private int addToolTipYPos = 0;
	
	private boolean originalKeyPad = false;
	
	private String okButtonParam = null;
	private String cancelButtonParam = null;
	private String editTextParam = null;
	
	private String numPadBackground = null;
	private int numKeyPadButtonHeight = 0;
	private String numPadSrc = null;
	
	private boolean usingRootLinearLayout = false;
	
	private boolean customTopToolbar = false;
	private int topToolbarHeight = 0;
	
	// 입력영역 팝업 버튼 가로, 세로 길이
	private String preButtonLayout = null; // 입력영역 이전 버튼
	private String nextButtonLayout = null; // 입력영역 다음 버튼
	private String doneButtonLayout = null; // 입력영역 완료 버튼
	
	private boolean dynamicViewMode = false; // true이면 키패드 뷰를 inflate하여 사용
	
	private int charKeyPadButtonHeight = 0; // 문자키패드 버튼 높이
	private int keypadWidth = 0;
	private int keypadWidthPosition = 0;
	private int keypadMinWidth = 0;
	private int keypadMinHeight = 0;
	private int keypadPosition = 0;
	private int[] keypadPositions = null;
	
	private int keypadWidthAlt = 1;
	private boolean anyDensity = true;
	private boolean showPopup = true;
	private boolean supportCertKeypad = false;
	private String emptyClipDataMessage = null;
	private boolean fakeButtonPress = false; 
	private float numPadHeight = 0.32f;
	
	private int bezelSize = 0;
	private int bezelColor = Color.parseColor(XorDecoderA.decode("yu\u001cu\u001cu\u001c"));
	private int numKeyPadBackgroundColor = Color.parseColor(XorDecoderB.decode("\u001d>x>x>x"));
	
	private String emptyButtonRes = null;
	
	private String customTitleDesc = null;
	
	private String customInputHint = null;
	private String customInputHintSecond = null;
	
	private boolean useTalkbackViaSpeaker = false; // Talkback 음성을 스피커로 출력
	private boolean useResetInit = true;
	
	private static int descSecondInt = 0;
	
	public static final long NEXTFOCUS = 660169175562888022L;
	public static final long CLOSEFOCUS = 203009789166367937L;
	public static final long DONEFOCUS = -5743565934200411539L;
	public static final long PREFOCUS = 7265331176354107495L;
	
	public static final int MASKING_DEFAULT = 1;
	public static final int MASKING_ALL = 2;
	public static final int MASKING_ONE_FIELD_ID = 5;
	public static final int MASKING_ID = 4;
	public static final int MASKING_NON = 0;
	
	public static final long FUNCTIONBAR_TOGGLE = 4634733121445232331L;
	public static final long FUNCTIONBAR_A = 2986451623921606016L;
	
	public static final long KEYPADNUM = -2516352365369848050L;
	public static final long KEYPADSERIALNUM = -2515736638855147762L;
	public static final long KEYPADCHAR = 6868156910171058480L;
	
	public static final int PAD_OPTION_1 = 1;
	public static final int PAD_OPTION_2 = 2;
	public static final int REPLACE_CLICK = 1000;
	public static final int INTERNET_PERMISSION_DENIED = 985;
	public static final int PUBLIC_KEY_IS_INVALID = 990;
	public static final int VIEW_NOT_FOUND = 950;
	public static final int CANCELED = 110;
	
	public static final int ALPHA_ALL = 0;
	public static final int ALPHA_LOWER = 1;
	public static final int ALPHA_UPPER = 2;
	
	public static final int PAD_TYPE_ONE = 1;
	public static final int PAD_TYPE_TWO = 2;
	public static final int PAD_TYPE_THREE = 3;
	public static final int PAD_TYPE_FOUR = 4;
	public static final int PAD_TYPE_FIVE = 5;
	public static final int PAD_TYPE_SIX = 6;
	public static final int PAD_TYPE_SIX_ALT = 6;
	public static final int PAD_TYPE_SEVEN = 7;
	public static final int PAD_TYPE_EIGHT = 8;
	public static final int MAX_PAD_HEIGHT = 200;
	public static final int PAD_ID_NUM = 100;
	
	public static final String DECODED_TEXT_MA = XorDecoderA.decode("");
	public static final String DECODED_TEXT_C = XorDecoderB.decode("");
	public static final String DECODED_TEXT_PA = XorDecoderA.decode("");
	public static final String DECODED_TEXT_A = XorDecoderB.decode("");
	public static final String DECODED_TEXT_BC = XorDecoderA.decode("");
	public static final String DECODED_TEXT_YA = XorDecoderB.decode("");
	public static final String DECODED_TEXT_T = XorDecoderA.decode("");
	public static final String DECODED_TEXT_R = XorDecoderB.decode("");
	public static final String DECODED_TEXT_EA = XorDecoderA.decode("");
	public static final String DECODED_TEXT_EA_LOWER = XorDecoderB.decode("");
	public static final String DECODED_TEXT_FC = XorDecoderA.decode("");
	public static final String DECODED_TEXT_JA = XorDecoderB.decode("");
	public static final String DECODED_TEXT_FA = XorDecoderA.decode("");
	public static final String DECODED_TEXT_WA = XorDecoderB.decode("");
	public static final String DECODED_TEXT_I = XorDecoderA.decode("");
	public static final String DECODED_TEXT_FA_LOWER = XorDecoderB.decode("");

	public static final String COWORKER_CODE = XorDecoderA.decode("");
	public static final String NFILTER_ACTIVITY_RUN_FAILED_INFO = XorDecoderB.decode("");
	public static final String DECODED_TEXT_B = XorDecoderA.decode("");

	public static boolean globalFlag = false;
	private static String descSecond = "";
	private static String descSecondExtra = null;
	private static boolean idCardNum = false;
	
	// NFilter 객체 반환
	public synchronized static NFilter getInstance(Context context) {
		if (instance == null || instance.context == null) {
			instance = new NFilter(context);
		}
		
		return instance;
	}
	
	public NFilter(Context context) {
		this.context = context;
		
		NFilterLOG.i(XorDecoderA.decode(""), XorDecoderB.decode(""));
		NFilterLOG.i(XorDecoderA.decode(""), XorDecoderB.decode("") + version);
		NFilterLOG.i(XorDecoderA.decode(""), XorDecoderB.decode("") + Debug.getNativeHeapSize());
		NFilterLOG.i(XorDecoderA.decode(""), XorDecoderB.decode("") + Debug.getNativeHeapFreeSize());
		NFilterLOG.i(XorDecoderA.decode(""), XorDecoderB.decode("") + Debug.getNativeHeapAllocatedSize());
		// 키패드 Locale언어 지정
		if (this.locale == null || this.locale.trim().equals("")) {
			this.locale = context.getResources().getConfiguration().locale.getDisplayLanguage();
		}
	}
	
	public static Context getContext(NFilter object) {
		return object.context;
	}
	public static void startKeypad(NFilter object, View view, long keypad, String fieldName, String maxLength,
			String desc, String descSecond, int charKeyMode, boolean focus, boolean showCursor, int masking, int requestCode) {
		object.launchKeypad(view, keypad, fieldName, maxLength, desc, descSecond, charKeyMode,focus, showCursor, masking, requestCode);
	}
	
	public static boolean isValueEnabled(NFilter object) {
		return object.valueEnabled;
	}
	
	public static boolean setValueEnabled(NFilter object, boolean valueEnabled) {
		return object.valueEnabled = valueEnabled;
	}
	public static void resetStatics() {
		idCardNum = false;
		descSecond = "";
		descSecondExtra = null;
		descSecondInt = 0;
	}
	
	// 버전정보 가져오는 함수
	public String getVersion() {
		return version;
	}

	/** NFilter Xml URL 입력 */
	public void setXmlURL(String inputXmlURL) {
		if (inputXmlURL != null) this.id = inputXmlURL;
	}
	
	/** 클라이언트 공개키 입력 */
	public void setPublicKey(String publicKey) throws IllegalArgumentException, NullPointerException, 
		StringIndexOutOfBoundsException {
		if (publicKey == null) {
			throw new NullPointerException(XorDecoderB.decode(""));
		} else if (publicKey.equals("")) {
			throw new IllegalArgumentException(XorDecoderA.decode(""));
		} else if (publicKey.length() != 72) {
			throw new StringIndexOutOfBoundsException(XorDecoderB.decode(""));
		}
		
		publicKeyBytes = publicKey.getBytes();
	}
	public void nFilterClear() {
		if (nFilterView != null) {
			if (keypadController != null) {
				keypadController.clear();
				keypadController.destroy();
				keypadController = null;
			}
			if (dynamicKeypadController != null) {
				dynamicKeypadController.release();
				dynamicKeypadController = null;
			}
			if (nFilterView.getDrawingCache() != null) {
				nFilterView.destroyDrawingCache();
			}		
			ViewUtil.releaseView(nFilterView);
			
			ViewGroup parent = (ViewGroup)nFilterView.getParent();
			
			if (parent != null) {
				parent.removeView(nFilterView);
			} 
			
			nFilterView = null;
			context = null;
		}
	}
	
	/** 키패드 닫는 함수 */
	public boolean nFilterClose(int visibility) {
		if (nFilterView != null && nFilterView.getVisibility() == View.VISIBLE) {
			if (visibility == View.GONE) {
				nFilterView.setVisibility(visibility);
				if (keypadController != null) {
					keypadController.hide();
					keypadController.clear();
					keypadController.release();
					keypadController = null;
				}
				if (dynamicKeypadController != null) {
					dynamicKeypadController = null;
				}
			} else if (visibility == View.INVISIBLE) {
				nFilterView.setVisibility(visibility);
			}
		} else {
			return true;
		}
		
		return false;
	}
	
	/** 보안 키패드 입력시 화면 마스킹 방식 설정 함수 */
	public void setMasking(int masking) {
		this.masking = masking;
	}
	
	/* layout 형식 확인 */
	private boolean isValidLayout(String layout) {
		String[] split = layout.split(XorDecoderB.decode(""));
		int[] array = new int[split.length-1];
		
		for (int i=array.length*0; i<array.length; i++) {
			array[i] = Integer.parseInt(split[i+1]);
		}
		
		if ( (1 <= array[0] && array[0] < array[1])
				&& (array[1] < array[2] && array[2] <= 8) ) { // layout 내부 조건식
			return true;
		}
		
		return false;
	}
	
	/** ASCII 평문 입력 허용 */
	@Deprecated
	public void setPlainNormalDataEnable(boolean plainDataEnable) {
		this.plainNormalDataEnable = plainDataEnable;
	}
	
	@Deprecated
	public void setDescSecond(String descSecond) {
		NFilter.descSecond = descSecond;
	}
	
	/** 키패드의 배경색 설정 */
	@Deprecated
	public void setBackgroundKeyPadColor(String backgroundColor) {
		this.backgroundKeyPadColor = backgroundColor;
	}
	
	@Deprecated
	public void setASCII(boolean asciiMode) {
		this.asciiMode = asciiMode;
	}
	
	public void setSerialNumber8EditView(int locXPercent, int locYPixel, int heightPercent) {
		this.serialNumber8 = XorDecoderA.decode("") + locXPercent + XorDecoderB.decode("") + locYPixel + XorDecoderA.decode("") + heightPercent;
	}
	
	/** 키패드 입력글자수 제한 */
	public void setMaxLength(int length) {
		this.maxLength = ((length < 64) ? length : 64);
	}
	
	@Deprecated
	public void nFilterVisibility(int visibility) {
		if (nFilterView != null) {
			if (visibility == View.GONE) {
				if (dynamicKeypadController != null)
					dynamicKeypadController.release();
			}
			
			nFilterView.setVisibility(visibility);
		}
	}

	/** NFilter EditView 입력영역에 글씨를 추가하는 함수 */
	public void setDesc(String desc, String descColor, int descSize) {
		this.desc = desc;
		this.descColor = descColor;
		this.descSize = descSize;
	}
	
	public int isNFilterViewVisibility() {
		return (nFilterView == null) ? View.GONE : nFilterView.getVisibility();
	}
	
	public void setCustomEditViewLayout(String customEditViewLayout) {
		this.customEditViewLayout = customEditViewLayout;
	}
	
	/** fieldName 설정 */
	public void setFieldName(String fieldName) {
		this.fieldNameBytes = fieldName.getBytes();
	}

	@Deprecated
	public void setDescSecond(String descSecond, String descSecondExtra, int descSecondInt) {
		NFilter.descSecond = descSecond;
		NFilter.descSecondExtra = descSecondExtra;
		NFilter.descSecondInt = descSecondInt;
	}
	
	/** 패킷인코딩 설정 */
	public void setEnc(String encoding) {
		this.encoding = encoding;
	}

	/** ASCII 평문 입력 허용 */
	public void setPlainDataEnable(boolean plainDataEnable) {
		this.plainDataEnable = plainDataEnable;
	}
	
	/** NFilter EditView 백그라운드 색상설정 */
	@Deprecated 
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	public void setDescColor(String descColor) {
		this.descColor = descColor;
	}
	
	private boolean hasResourceId(String hasName) {
		Resources r = context.getResources();
		int id = r.getIdentifier(hasName, XorDecoderA.decode(""), context.getPackageName());

		return (id > 0) ? true : false;
	}
	
	/** 패드 타입 선택 PAD_OPTION_1, PAD_OPTION_2 */
	public void setPadOption(int padOption) {
		this.padOption = padOption;
	}
	
	@Deprecated
	public void setDroidx(boolean droidx) {
		this.droidx = droidx;
	}

	/** Wifi 설정 */
	public void setWifi(boolean wifi) {
		this.wifi = wifi;
	}
	
	/** 키패드 입력 모드 설정 */
	public void setCharKeyMode(int charKeyMode) {
		this.charKeyMode = charKeyMode;
	}

	public void setHoneycombFullscreen(boolean honeycombFullscreen) {
		this.honeycombFullscreen = honeycombFullscreen;
	}

	@Deprecated
	public void setRightField(boolean rightField) {
		this.rightField = rightField;
	}
	
	public void setSupportsAnyDensity(boolean supportsAnyDensity) {
		this.supportsAnyDensity = supportsAnyDensity;
	}
	
	public void setWifiEnabled(boolean wifiEnabled) {
		this.wifiEnabled = wifiEnabled;
	}
	
	public void setCustomDisplay(boolean customDisplay) {
		this.customDisplay = customDisplay;
	}
	
	public void setSupportsScreenSmallScreens(boolean supportsScreenSmallScreens) {
		this.supportsScreenSmallScreens = supportsScreenSmallScreens;
	}
	
	/** 주민번호 Normal Mode 적용 */
	public void setIDCardNum(boolean idCardNum) {
		NFilter.idCardNum = idCardNum;
	}

	public void setShiftDoubleTap(boolean shiftDoubleTap) {
		this.shiftDoubleTap = shiftDoubleTap;
	}

	/** 패킷인코딩 설정 */
	@Deprecated
	public void setCharEnc(String encoding) {
		this.encoding = encoding;
	}

	@Deprecated
	public void setLeftField(boolean leftField) {
		this.leftField = leftField;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public void setSupportsScreenLargeScreens(boolean supportsScreenLargeScreens) {
		this.supportsScreenLargeScreens = supportsScreenLargeScreens;
	}

	public void setParentViewClickable(boolean parentViewClickable) {
		this.parentViewClickable = parentViewClickable;
	}

	/** 키패드 버튼 높이 조절 DP단위의 파라미터를 픽셀값으로 변환 */
	@Deprecated
	public void setButtonHeight(int height) {
		this.buttonHeight = (int)NFilterUtils.convertDpToPixel(height, context);
	}
	
	public void setOnClickListener(NFilterOnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	
	public NFilterOnClickListener onClickListener = null;

	// 로컬 암호화 처리용
	public NativeCipher ch = null;
	
	public NFilterExceptionListener nFilterExceptionListener = null;
	
	private boolean handleWebUrl(WebView webView, String url, int requestCode) {
		// url 파라미터 분리기.
		String params = null;
		String urls = url.substring(url.lastIndexOf('/') + 1);
		NFilterLOG.i(XorDecoderB.decode(""), XorDecoderA.decode("") + urls);
		if (urls.startsWith(XorDecoderB.decode(""))) {
			params = urls.substring(urls.lastIndexOf('?') + 1);
		} else {
			return false;
		}

		String[] splitedParams = params.split(XorDecoderA.decode(""));
		String activityMode = "", keypad = "", field = "", padkind = "", lastDesc = "", keypadValue = "", postRe = "";

		for (int i=0; i < splitedParams.length; i++) {
			if (splitedParams[i].startsWith(XorDecoderB.decode(""))) {
				activityMode = splitedParams[i].substring(splitedParams[i].lastIndexOf('=') + 1);

			} else if (splitedParams[i].startsWith(XorDecoderA.decode(""))) {
				keypad = splitedParams[i].substring(splitedParams[i].lastIndexOf('=') + 1);
				
			} else if (splitedParams[i].startsWith(XorDecoderB.decode(""))) {
				field = splitedParams[i].substring(splitedParams[i].lastIndexOf('=') + 1);
				try { field = URLDecoder.decode(field, encoding); }
				catch (UnsupportedEncodingException e) { }

			} else if (splitedParams[i].startsWith(XorDecoderA.decode(""))) {
				keypadValue = splitedParams[i].substring(splitedParams[i].lastIndexOf('=') + 1);
			} else if (splitedParams[i].startsWith(XorDecoderB.decode(""))) {
				padkind = splitedParams[i].substring(splitedParams[i].lastIndexOf('=') + 1);
				try { padkind = URLDecoder.decode(padkind, encoding); }
				catch (UnsupportedEncodingException e) { }
			} else if (splitedParams[i].startsWith(XorDecoderA.decode(""))) {
				String tmp = splitedParams[i].substring(splitedParams[i].lastIndexOf('=') + 1);
				try { masking = Integer.parseInt(URLDecoder.decode(tmp, encoding)); }
				catch (UnsupportedEncodingException e) { }
			} else if (splitedParams[i].startsWith(XorDecoderB.decode(""))) {
				lastDesc = splitedParams[i].substring(splitedParams[i].lastIndexOf('=') + 1);
				try { lastDesc = URLDecoder.decode(lastDesc, encoding); }
				catch (UnsupportedEncodingException e) { }
			} else if (splitedParams[i].startsWith(XorDecoderA.decode(""))) {
				postRe = splitedParams[i].substring(splitedParams[i].lastIndexOf('=') + 1);
				try { postRe = URLDecoder.decode(postRe, encoding); }
				catch (UnsupportedEncodingException e) { }
			}
		}
		
		if (activityMode.equals(XorDecoderB.decode(""))) {
			handler.postAtFrontOfQueue(new PostFocusRunnable(this, webView));
		} 
		
		Intent intent = null;

		if (keypad.equals(XorDecoderA.decode(""))) {
			intent = new Intent(context, NFilterNum.class);
			intent.putExtra(XorDecoderB.decode(""), originalKeyPad);
		} else if (keypad.equals(XorDecoderA.decode(""))) {
			intent = new Intent(context, NFilterSerialNum.class);
		} else if (keypad.equals(XorDecoderB.decode(""))) {
			intent = new Intent(context, NFilterChar.class);
			intent.putExtra(XorDecoderA.decode(""), shiftNumber); 
			intent.putExtra(XorDecoderB.decode(""), asciiMode);
			intent.putExtra(XorDecoderA.decode(""), supportCertKeypad);
		} 
		
		if (intent == null) return true;
		
		if (this.id == null || this.id.equals("")) {
			intent.putExtra(XorDecoderB.decode(""), publicKeyBytes);
		} else {
			intent.putExtra(XorDecoderA.decode(""), this.id);
		}
		
		NFilterLOG.i(XorDecoderB.decode(""), XorDecoderA.decode("") + lastDesc);
		intent.putExtra(XorDecoderB.decode(""), lastDesc);
		NFilterLOG.i(XorDecoderA.decode(""), XorDecoderB.decode("") + padkind);
		intent.putExtra(XorDecoderA.decode(""), padkind);
		intent.putExtra(XorDecoderB.decode(""), descColor);
		intent.putExtra(XorDecoderA.decode(""), descSize);

		intent.putExtra(XorDecoderB.decode(""), descSecond);
		intent.putExtra(XorDecoderA.decode(""), descSecondExtra);
		intent.putExtra(XorDecoderB.decode(""), descSecondInt);
		
		if (field != null)
			intent.putExtra(XorDecoderA.decode(""), new String(field));
		
		intent.putExtra(XorDecoderB.decode(""), focusable);
		NFilterLOG.i(XorDecoderA.decode(""), XorDecoderB.decode("") + focusable);
		intent.putExtra(XorDecoderA.decode(""), keypad);
		intent.putExtra(XorDecoderB.decode(""), padOption);
		intent.putExtra(XorDecoderA.decode(""), keypadValue + "");
		intent.putExtra(XorDecoderB.decode(""), "");
		intent.putExtra(XorDecoderA.decode(""), leftField);
		intent.putExtra(XorDecoderB.decode(""), rightField);
		intent.putExtra(XorDecoderA.decode(""), honeycombFullscreen);
		intent.putExtra(XorDecoderB.decode(""), shiftDoubleTap);
		intent.putExtra(XorDecoderA.decode(""), idCardNum);
		intent.putExtra(XorDecoderB.decode(""), this.charKeyMode);
		intent.putExtra(XorDecoderA.decode(""), plainNormalDataEnable); 
		intent.putExtra(XorDecoderB.decode(""), plainDataEnable);		
		intent.putExtra(XorDecoderA.decode(""), supportsAnyDensity);
		intent.putExtra(XorDecoderB.decode(""), supportsScreenLargeScreens);
		intent.putExtra(XorDecoderA.decode(""), supportsScreenSmallScreens);
		intent.putExtra(XorDecoderB.decode(""), customDisplay);
		intent.putExtra(XorDecoderA.decode(""), wifi);
		intent.putExtra(XorDecoderB.decode(""), wifiEnabled);
		intent.putExtra(XorDecoderA.decode(""), droidx);
		intent.putExtra(XorDecoderB.decode(""), "" + this.masking);
		intent.putExtra(XorDecoderA.decode(""), backgroundColor);
		intent.putExtra(XorDecoderB.decode(""), backgroundKeyPadColor);
		intent.putExtra(XorDecoderA.decode(""), customLogo);
		intent.putExtra(XorDecoderB.decode(""), customLogoLayout);
		intent.putExtra(XorDecoderA.decode(""), functionBar);
		intent.putExtra(XorDecoderB.decode(""), editViewSize);
		intent.putExtra(XorDecoderA.decode(""), editViewHeight);
		intent.putExtra(XorDecoderB.decode(""), gravity);
		intent.putExtra(XorDecoderA.decode(""), postRe);
		intent.putExtra(XorDecoderB.decode(""), customEditViewLayout);
		intent.putExtra(XorDecoderA.decode(""), serialNumber8);
		intent.putExtra(XorDecoderB.decode(""), okCancelChange);
		intent.putExtra(XorDecoderA.decode(""), dynamicCustomLogoLayout);
		intent.putExtra(XorDecoderB.decode(""), nfLogo);
		// 키패드 Locale언어 적용
		intent.putExtra(XorDecoderA.decode(""), locale);
		intent.putExtra(XorDecoderB.decode(""), customDisplaySize);
		intent.putExtra(XorDecoderA.decode(""), customDisplayWidth);
		intent.putExtra(XorDecoderB.decode(""), customDisplayHeight);
		intent.putExtra(XorDecoderA.decode(""), localeEnable);
		intent.putExtra(XorDecoderB.decode(""), okButtonParam);
		intent.putExtra(XorDecoderA.decode(""), cancelButtonParam);
		intent.putExtra(XorDecoderB.decode(""), editTextParam);
		intent.putExtra(XorDecoderA.decode(""), maxKeyPadHeight);
		intent.putExtra(XorDecoderB.decode(""), marginHeight);
		intent.putExtra(XorDecoderA.decode(""), numPadBackground);
		intent.putExtra(XorDecoderB.decode(""), numKeyPadButtonHeight);
		intent.putExtra(XorDecoderA.decode(""), charKeyPadButtonHeight);
		intent.putExtra(XorDecoderB.decode(""), numPadSrc);
		intent.putExtra(XorDecoderA.decode(""), numPadHeight);
		intent.putExtra(XorDecoderB.decode(""), noPadding);
		intent.putExtra(XorDecoderA.decode(""), fontName);
		intent.putExtra(XorDecoderB.decode(""), keypadWidth);
		intent.putExtra(XorDecoderA.decode(""), keypadMinWidth);
		intent.putExtra(XorDecoderB.decode(""), keypadMinHeight);
		intent.putExtra(XorDecoderA.decode(""), keypadWidthAlt);
		intent.putExtra(XorDecoderB.decode(""), anyDensity);
		intent.putExtra(XorDecoderA.decode(""), showPopup);
		intent.putExtra(XorDecoderB.decode(""), customTitleDesc);
		intent.putExtra(XorDecoderA.decode(""), customInputHint);
		intent.putExtra(XorDecoderB.decode(""), customInputHintSecond);
		intent.putExtra(XorDecoderA.decode(""), useTalkbackViaSpeaker);
		intent.putExtra(XorDecoderB.decode(""), useResetInit);
		
		Activity activity = (Activity)context;
		
		if (intent != null) {
			activity.startActivityForResult(intent, requestCode);
		}
		
		return true;
	}
	
	@Deprecated
	public View setOnDynamicViewNFilter(WebView webView, String url, int requestCode) {
		this.dynamicViewMode = true;
		openViewFromUrl(webView, url, requestCode);
		return dynamicKeypadController.getView();
	}
	
	private boolean openViewFromUrl(WebView webView, String url, int requestCode) {
		if (this.nFilterView != null) {
			this.nFilterClose(View.GONE);
		}
		
		LayoutInflater inflater = (LayoutInflater)((Activity)context).getSystemService(XorDecoderB.decode(""));
		// url 파라미터 분리기.
		String params = null;
		String urls = url.substring(url.lastIndexOf('/') + 1);
		
		if (urls.startsWith(XorDecoderA.decode(""))) {
			params = urls.substring(urls.lastIndexOf('?') + 1);
		} else {
			return false;
		}

		String[] splitedParams = params.split(XorDecoderB.decode(""));
		String keypadValue = "", padkind = "", maxLengthValue = "" + maxLength, keypad = "";

		for (int i=0; i < splitedParams.length; i++) {
			if (splitedParams[i].startsWith(XorDecoderA.decode(""))) {
				padkind = splitedParams[i].substring(splitedParams[i].lastIndexOf('=') + 1);
			} else if (splitedParams[i].startsWith(XorDecoderB.decode(""))) {
				keypad = splitedParams[i].substring(splitedParams[i].lastIndexOf('=') + 1);
			} else if (splitedParams[i].startsWith(XorDecoderA.decode(""))) {
				keypadValue = splitedParams[i].substring(splitedParams[i].lastIndexOf('=') + 1);
				try { keypadValue = URLDecoder.decode(keypadValue, encoding); }
				catch (UnsupportedEncodingException e) { }
			} else if (splitedParams[i].startsWith(XorDecoderB.decode(""))) {
				maxLengthValue = splitedParams[i].substring(splitedParams[i].lastIndexOf('=') + 1);
			} else if (splitedParams[i].startsWith(XorDecoderA.decode(""))) {
				String value = splitedParams[i].substring(splitedParams[i].lastIndexOf('=') + 1);
				try { URLDecoder.decode(value, encoding); }
				catch (UnsupportedEncodingException e) { }
			} else if (splitedParams[i].startsWith(XorDecoderB.decode(""))) {
				String value = splitedParams[i].substring(splitedParams[i].lastIndexOf('=') + 1);
				try { URLDecoder.decode(value, encoding); }
				catch (UnsupportedEncodingException e) { }
			} else if (splitedParams[i].startsWith(XorDecoderA.decode(""))) {
				String value = splitedParams[i].substring(splitedParams[i].lastIndexOf('=') + 1);
				try { URLDecoder.decode(value, encoding); }
				catch (UnsupportedEncodingException e) { }
			} else if (splitedParams[i].startsWith(XorDecoderB.decode(""))) {
				String value = splitedParams[i].substring(splitedParams[i].lastIndexOf('=') + 1);
				try { URLDecoder.decode(value, encoding); }
				catch (UnsupportedEncodingException e) { }
			}
		}
		
		KeypadConfig config = new KeypadConfig();
		
		config.setFieldName(keypadValue.getBytes());
		config.setPlainNormalDataEnable(plainNormalDataEnable);
		config.setPlainDataEnable(plainDataEnable);
		
		if (this.id == null || this.id.equals("")) {
			config.setPublicKey(publicKeyBytes);
		} else {
			config.setXmlUrl(this.id);
		}
		
		config.setButtonHeight(buttonHeight);
		config.setMaxLength(Integer.parseInt(maxLengthValue));
		
		if (padkind.equals(XorDecoderA.decode(""))) {
			handler.postAtFrontOfQueue(new PostViewRunnable(this, webView));
			
			if (keypad.equals(XorDecoderB.decode(""))) {
				config.setKeypadType(KEYPADNUM);
				config.setNumPadBackground(numPadBackground);
				config.setNumKeyPadButtonHeight(numKeyPadButtonHeight);
				config.setNumPadSrc(numPadSrc);
				config.setNumPadHeight(numPadHeight);
				config.setBezelSizeWithColor(bezelSize, bezelColor);
				if (!dynamicViewMode) {
					nFilterView = ((Activity)context).findViewById(context.getResources().getIdentifier(XorDecoderA.decode(""), XorDecoderB.decode(""), context.getPackageName()));
				} else {
					nFilterView = inflater.inflate(context.getResources().getIdentifier(XorDecoderA.decode(""), XorDecoderB.decode(""), context.getPackageName()), null);
				}
			} else if (keypad.equals(XorDecoderA.decode(""))) {
				config.setKeypadType(KEYPADSERIALNUM);
				config.setNumPadBackground(numPadBackground);
				config.setNumKeyPadButtonHeight(numKeyPadButtonHeight);
				config.setNumPadSrc(numPadSrc);
				config.setNumPadHeight(numPadHeight);
				config.setBezelSizeWithColor(bezelSize, bezelColor);
				config.setNumKeyPadBackgroundColor(numKeyPadBackgroundColor);
				config.setEmptyButtonRes(emptyButtonRes);
				config.setNFilterExceptionListener(nFilterExceptionListener);
				if (!dynamicViewMode) {
					nFilterView = ((Activity)context).findViewById(context.getResources().getIdentifier(XorDecoderB.decode(""), XorDecoderA.decode(""), context.getPackageName()));
				} else {
					nFilterView = inflater.inflate(context.getResources().getIdentifier(XorDecoderB.decode(""), XorDecoderA.decode(""), context.getPackageName()), null);
				}
			} else if (keypad.equals(XorDecoderB.decode(""))) {
				config.setCharKeyMode(charKeyMode);
				config.setKeypadType(KEYPADCHAR);
				config.setPadOption(padOption);
				config.setShiftDoubleTap(shiftDoubleTap);
				config.setFunctionBar(functionBar);
				config.setShiftNumber(shiftNumber);
				
				config.setSupportCertKeypad(supportCertKeypad);
				config.setAscii(asciiMode);
				config.setAddToolTipYPos(addToolTipYPos);
				config.setCharKeyPadButtonHeight(charKeyPadButtonHeight);
				config.setNumKeyPadBackgroundColor(numKeyPadBackgroundColor);
				if (!dynamicViewMode) {
					nFilterView = ((Activity)context).findViewById(context.getResources().getIdentifier(XorDecoderA.decode(""), XorDecoderB.decode(""), context.getPackageName()));
				} else {
					nFilterView = inflater.inflate(context.getResources().getIdentifier(XorDecoderA.decode(""), XorDecoderB.decode(""), context.getPackageName()), null);
				}
			}
		}
		
		config.setUseTalkbackViaSpeaker(useTalkbackViaSpeaker);
		config.setNoPadding(noPadding);
		config.setParentViewClickable(parentViewClickable);
		config.setViewTopLayoutable(viewTopLayoutable);
		config.setBottomDoneButtonVisible(bottomDoneButtonVisible);
		config.setBottomDeleteButtonVisible(bottomDeleteButtonVisible);
		config.setBottomReplaceButtonVisible(bottomReplaceButtonVisible);
		config.setOkCancelChange(okCancelChange);
		config.setBackgroundClickClose(backgroundClickClose);
		// 키패드 Locale언어 적용
		config.setLocale(locale);
		config.setCustomDisplaySize(customDisplaySize);
		config.setCustomDisplayWidth(customDisplayWidth);
		config.setCustomDisplayHeight(customDisplayHeight);
		config.setRootLayoutName(rootLayoutName);
		config.setOriginalKeyPad(originalKeyPad);
		config.setUsingRootLinearLayout(usingRootLinearLayout);
		config.setCustomTopToolbar(customTopToolbar);
		config.setDoneButtonLayout(doneButtonLayout);
		config.setPreButtonLayout(preButtonLayout);
		config.setNextButtonLayout(nextButtonLayout);
		config.setTopToolbarHeight(topToolbarHeight);
		config.setAnyDensity(anyDensity);
		config.setShowPopup(showPopup);
		config.setKeypadWidthPosition(keypadWidthPosition);
		config.setKeypadMinWidth(keypadMinWidth);
		config.setKeypadMinHeight(keypadMinHeight);
		config.setKeypadPosition(keypadPosition);
		config.setKeypadPositions(keypadPositions);
		config.setEmptyClipDataMessage(emptyClipDataMessage);
		config.setFakeButtonPress(fakeButtonPress);
		config.setNFilterView(nFilterView);
		config.setOnClickListener(onClickListener);
		
		if (maxKeyPadHeight != 0) config.setMaxKeyPadHeight(maxKeyPadHeight);
		if (marginHeight != 0) config.setMarginHeight(marginHeight);
		config.setUseResetInit(useResetInit);
		
		if (!dynamicViewMode) {
			keypadController = new KeypadController(context, config);
			
		} else {
			dynamicKeypadController = new DynamicKeypadController(context, config);
		}
		return true;
	}
	
	private void launchKeypad(View nFilterEditView, long keypad, String fieldName, String maxLengthStr, String desc, 
			String descSecond, int charKeyMode, boolean focus, boolean showCursor, int masking, int requestCode) {
		NFilterLOG.i(XorDecoderA.decode(""), XorDecoderB.decode(""));
		if (fieldName != null) this.fieldNameBytes = fieldName.getBytes();
		if (maxLengthStr != null) this.maxLength = Integer.parseInt(maxLengthStr);
		if (desc != null) this.desc = desc;
		if (charKeyMode > 0) this.charKeyMode = charKeyMode;
		if (masking > -1) this.masking = masking;
		
		Intent intent = null;
		if (keypad == KEYPADCHAR) {
			intent = new Intent(context, NFilterChar.class);
			NFilterLOG.i(XorDecoderA.decode(""), XorDecoderB.decode(""));
			intent.putExtra(XorDecoderA.decode(""), XorDecoderB.decode(""));
			intent.putExtra(XorDecoderA.decode(""), this.shiftNumber); 
			intent.putExtra(XorDecoderB.decode(""), this.asciiMode); 
			intent.putExtra(XorDecoderA.decode(""), this.supportCertKeypad); 
		} else if (keypad == KEYPADNUM) {
			intent = new Intent(context, NFilterNum.class);
			intent.putExtra(XorDecoderB.decode(""), XorDecoderA.decode(""));
			intent.putExtra(XorDecoderB.decode(""), originalKeyPad); 
		} else if (keypad == KEYPADSERIALNUM) {
			intent = new Intent(context, NFilterSerialNum.class); 
			intent.putExtra(XorDecoderA.decode(""), XorDecoderB.decode(""));
		}

		if (intent == null) 
			NFilterLOG.i(XorDecoderA.decode(""), XorDecoderB.decode(""));
		
		if (this.id == null || this.id.equals("")) {
			intent.putExtra(XorDecoderA.decode(""), this.publicKeyBytes);
		} else {
			intent.putExtra(XorDecoderB.decode(""), id);
		}
		
		intent.putExtra(XorDecoderA.decode(""), descSecond);
		intent.putExtra(XorDecoderB.decode(""), this.desc);
		if (this.fieldNameBytes != null) {
			intent.putExtra(XorDecoderA.decode(""), new String(this.fieldNameBytes));
		}
		intent.putExtra(XorDecoderB.decode(""), this.padOption);
		intent.putExtra(XorDecoderA.decode(""), "" + this.maxLength);
		intent.putExtra(XorDecoderB.decode(""), "");
		intent.putExtra(XorDecoderA.decode(""), this.leftField);
		intent.putExtra(XorDecoderB.decode(""), this.rightField);
		intent.putExtra(XorDecoderA.decode(""), this.honeycombFullscreen);
		intent.putExtra(XorDecoderB.decode(""), this.shiftDoubleTap);
		intent.putExtra(XorDecoderA.decode(""), idCardNum);
		intent.putExtra(XorDecoderB.decode(""), this.charKeyMode); 
		intent.putExtra(XorDecoderA.decode(""), this.plainNormalDataEnable); 
		intent.putExtra(XorDecoderB.decode(""), this.plainDataEnable);		
		intent.putExtra(XorDecoderA.decode(""), this.supportsAnyDensity);
		intent.putExtra(XorDecoderB.decode(""),  this.supportsScreenLargeScreens);
		intent.putExtra(XorDecoderA.decode(""), this.supportsScreenSmallScreens);
		intent.putExtra(XorDecoderB.decode(""), this.customDisplay);
		intent.putExtra(XorDecoderA.decode(""), this.wifi);
		intent.putExtra(XorDecoderB.decode(""), this.wifiEnabled);
		intent.putExtra(XorDecoderA.decode(""), this.droidx);
		
		intent.putExtra(XorDecoderB.decode(""), this.focusable);
		NFilterLOG.i(XorDecoderA.decode(""), XorDecoderB.decode("") + this.focusable);
		intent.putExtra(XorDecoderA.decode(""), "" + this.masking);
		intent.putExtra(XorDecoderB.decode(""), this.backgroundColor);
		intent.putExtra(XorDecoderA.decode(""), this.descColor);
		intent.putExtra(XorDecoderB.decode(""), this.backgroundKeyPadColor);
		intent.putExtra(XorDecoderA.decode(""), this.customLogo);
		intent.putExtra(XorDecoderB.decode(""), this.customLogoLayout);
		intent.putExtra(XorDecoderA.decode(""), this.functionBar);
		intent.putExtra(XorDecoderB.decode(""), this.descSize);
		intent.putExtra(XorDecoderA.decode(""), this.editViewSize);
		intent.putExtra(XorDecoderB.decode(""), this.editViewHeight);
		intent.putExtra(XorDecoderA.decode(""), this.gravity);
		intent.putExtra(XorDecoderB.decode(""), NFilter.descSecond);
		intent.putExtra(XorDecoderA.decode(""), NFilter.descSecondExtra);
		intent.putExtra(XorDecoderB.decode(""), NFilter.descSecondInt);
		intent.putExtra(XorDecoderA.decode(""), this.customEditViewLayout);
		intent.putExtra(XorDecoderB.decode(""), this.serialNumber8);
		intent.putExtra(XorDecoderA.decode(""), this.okCancelChange);
		intent.putExtra(XorDecoderB.decode(""), this.dynamicCustomLogoLayout);
		intent.putExtra(XorDecoderA.decode(""), this.nfLogo);
		// 키패드 Locale언어 적용
		intent.putExtra(XorDecoderB.decode(""), this.locale);
		intent.putExtra(XorDecoderA.decode(""), this.customDisplaySize);
		intent.putExtra(XorDecoderB.decode(""), this.customDisplayWidth);
		intent.putExtra(XorDecoderA.decode(""), this.customDisplayHeight);
		intent.putExtra(XorDecoderB.decode(""), this.localeEnable);
		intent.putExtra(XorDecoderA.decode(""), this.okButtonParam);
		intent.putExtra(XorDecoderB.decode(""), this.cancelButtonParam);
		intent.putExtra(XorDecoderA.decode(""), this.editTextParam);
		intent.putExtra(XorDecoderB.decode(""), this.maxKeyPadHeight);
		intent.putExtra(XorDecoderA.decode(""), this.marginHeight);
		intent.putExtra(XorDecoderB.decode(""), this.numPadBackground);
		intent.putExtra(XorDecoderA.decode(""), this.numKeyPadButtonHeight);
		intent.putExtra(XorDecoderB.decode(""), this.charKeyPadButtonHeight);
		intent.putExtra(XorDecoderA.decode(""), this.numPadSrc);
		intent.putExtra(XorDecoderB.decode(""), this.numPadHeight);
		intent.putExtra(XorDecoderA.decode(""), this.noPadding);
		intent.putExtra(XorDecoderB.decode(""), this.fontName);
		intent.putExtra(XorDecoderA.decode(""), this.keypadWidth);
		intent.putExtra(XorDecoderB.decode(""), this.keypadMinWidth);
		intent.putExtra(XorDecoderA.decode(""), this.keypadMinHeight);
		intent.putExtra(XorDecoderB.decode(""), this.keypadWidthAlt);
		intent.putExtra(XorDecoderA.decode(""), this.anyDensity);
		intent.putExtra(XorDecoderB.decode(""), this.showPopup);
		intent.putExtra(XorDecoderA.decode(""), this.customTitleDesc);
		intent.putExtra(XorDecoderB.decode(""), this.customInputHint);
		intent.putExtra(XorDecoderA.decode(""), this.customInputHintSecond);
		intent.putExtra(XorDecoderB.decode(""), this.useTalkbackViaSpeaker);
		intent.putExtra(XorDecoderA.decode(""), this.useResetInit);
		
		NFilterLOG.i(XorDecoderB.decode(""), XorDecoderA.decode(""));
		Activity activity = (Activity)context;
		
		NFilterLOG.i(XorDecoderB.decode(""), XorDecoderA.decode(""));
		if (intent != null) {
			activity.startActivityForResult(intent, requestCode);
		}
	}

	public void setCustomOkCancel(String okButtnTxt, String cancelButtonTxt) {
		this.customLogo = XorDecoderB.decode("") + okButtnTxt + XorDecoderA.decode("") + cancelButtonTxt;
	}
	
	private String encodeDigit(int value) {
		byte[] rand = ch.randomIndexes(1, 10);
		int padIndex1 = rand[0] & 0xff;
		int padIndex2 = rand[1] & 0xff;

		int[] secureKeys = ch.createSecureKeys(padIndex1);
		secureKeys[padIndex2] = value;

		String result = "";

		for (int i=0; i<secureKeys.length; i++) {
			result += secureKeys[i] + "";
		}

		return result;
	}
	
	public void onViewNFilter(long keypad) {
		KeypadConfig config = new KeypadConfig();
		
		LayoutInflater inflater = (LayoutInflater)((Activity)context).getSystemService(XorDecoderB.decode("R\u0019G\u0017K\u000ca\u0011P\u001eR\u0019J\u001dL"));
		config.setFieldName(this.fieldNameBytes);
		
		if (this.id == null || this.id.equals("")) {
			config.setPublicKey(publicKeyBytes);
		} else {
			config.setXmlUrl(this.id);
		}
		
		config.setMaxLength(maxLength);
		config.setPlainNormalDataEnable(plainNormalDataEnable);
		config.setPlainDataEnable(plainDataEnable);
		config.setUseTalkbackViaSpeaker(useTalkbackViaSpeaker);
		
		if (keypad == KEYPADCHAR) {
			config.setPadOption(padOption);
			config.setShiftDoubleTap(shiftDoubleTap);
			config.setCharKeyMode(charKeyMode);
			config.setFunctionBar(functionBar);
			config.setShiftNumber(shiftNumber);
			config.setSupportCertKeypad(supportCertKeypad);
			config.setAddToolTipYPos(addToolTipYPos);
			config.setCharKeyPadButtonHeight(charKeyPadButtonHeight);
			config.setUseCharKeypad(true);
			if (!dynamicViewMode) {
				nFilterView = ((Activity)context).findViewById(context.getResources().getIdentifier(XorDecoderA.decode("]<l9[;A\u0005E3V-"), XorDecoderB.decode("\u0011Z"), context.getPackageName()));
			} else {
				nFilterView = inflater.inflate(context.getResources().getIdentifier(XorDecoderA.decode(""), XorDecoderB.decode(""), context.getPackageName()), null);
			}
		} else if (keypad == KEYPADNUM) {
			config.setNumPadBackground(numPadBackground);
			config.setNumKeyPadButtonHeight(numKeyPadButtonHeight);
			config.setNumPadSrc(numPadSrc);
			config.setNumPadHeight(numPadHeight);
			config.setBezelSizeWithColor(bezelSize, bezelColor);
			config.setNumKeyPadBackgroundColor(numKeyPadBackgroundColor);
			if (!dynamicViewMode) {
				nFilterView = ((Activity)context).findViewById(context.getResources().getIdentifier(XorDecoderA.decode("4U\u0005]/^\u0005E3V-"), XorDecoderB.decode("\u0011Z"), context.getPackageName()));
			} else {
				nFilterView = inflater.inflate(context.getResources().getIdentifier(XorDecoderA.decode(""), XorDecoderB.decode(""), context.getPackageName()), null);
			}
		} else if (keypad == KEYPADSERIALNUM) {
			config.setNumPadBackground(numPadBackground);
			config.setNumKeyPadButtonHeight(numKeyPadButtonHeight);
			config.setNumPadSrc(numPadSrc);
			config.setNumPadHeight(numPadHeight);
			config.setBezelSizeWithColor(bezelSize, bezelColor);
			config.setNumKeyPadBackgroundColor(numKeyPadBackgroundColor);
			config.setEmptyButtonRes(emptyButtonRes);
			config.setNFilterExceptionListener(nFilterExceptionListener);
			if (!dynamicViewMode) {
				nFilterView = ((Activity)context).findViewById(context.getResources().getIdentifier(XorDecoderA.decode("]<l)V(Z;_\u0005]/^\u0005E3V-"), XorDecoderB.decode("\u0011Z"), context.getPackageName()));
			} else {
				nFilterView = inflater.inflate(context.getResources().getIdentifier(XorDecoderA.decode(""), XorDecoderB.decode(""), context.getPackageName()), null);
			}
		}
		
		config.setNoPadding(noPadding);
		config.setButtonHeight(buttonHeight);
		config.setParentViewClickable(parentViewClickable);
		config.setViewTopLayoutable(viewTopLayoutable);
		config.setBottomDoneButtonVisible(bottomDoneButtonVisible);
		config.setBottomDeleteButtonVisible(bottomDeleteButtonVisible);
		config.setBottomReplaceButtonVisible(bottomReplaceButtonVisible);
		config.setOkCancelChange(okCancelChange);
		config.setBackgroundClickClose(backgroundClickClose);
		// 키패드 Locale언어 적용
		config.setLocale(this.locale);
		config.setCustomDisplaySize(this.customDisplaySize);
		config.setCustomDisplayWidth(this.customDisplayWidth);
		config.setCustomDisplayHeight(this.customDisplayHeight);
		config.setKeypadType(keypad);
		config.setCustomDisplaySize(this.customDisplaySize);
		config.setCustomDisplayWidth(this.customDisplayWidth);
		config.setCustomDisplayHeight(this.customDisplayHeight);
		config.setRootLayoutName(rootLayoutName);
		config.setOriginalKeyPad(originalKeyPad);
		config.setCustomTopToolbar(customTopToolbar);
		config.setDoneButtonLayout(doneButtonLayout);
		config.setPreButtonLayout(preButtonLayout);
		config.setNextButtonLayout(nextButtonLayout);
		config.setTopToolbarHeight(topToolbarHeight);
		config.setAnyDensity(anyDensity);
		config.setShowPopup(showPopup);
		config.setKeypadWidthPosition(keypadWidthPosition);
		config.setKeypadMinWidth(keypadMinWidth);
		config.setKeypadMinHeight(keypadMinHeight);
		config.setKeypadPosition(keypadPosition);
		config.setKeypadPositions(keypadPositions);
		config.setUsingRootLinearLayout(usingRootLinearLayout);
		config.setEmptyClipDataMessage(emptyClipDataMessage);
		config.setFakeButtonPress(fakeButtonPress);
		config.setNFilterView(nFilterView);
		config.setOnClickListener(onClickListener);
		
		if (maxKeyPadHeight != 0) config.setMaxKeyPadHeight(maxKeyPadHeight);
		if (marginHeight != 0) config.setMarginHeight(marginHeight);
		config.setUseResetInit(useResetInit);
		
		if (!dynamicViewMode) {
			keypadController = new KeypadController(context, config);
		} else {
			dynamicKeypadController = new DynamicKeypadController(context, config);
		}
	}
	
	@Deprecated
	public View onDynamicViewNFilter(long keypad) {
		this.dynamicViewMode = true;
		onViewNFilter(keypad);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dynamicKeypadController.getView().setLayoutParams(params);
		return dynamicKeypadController.getView();
	}
	
	// 암호화 처리를 위한 내부 함수
	private String buildEncData(String padkind, byte[] keypadValue) {
		this.ch = new NativeCipher(null);
		
		if (this.id != null && !this.id.equals("")) {
			if (ch.loadFromUrl(this.id) == false) return "";
			
			ch.generateKey();
		} else {
			ch.setPublicKey(new String(publicKeyBytes));
			ch.generateKey();
		}
		
		byte[] rand = ch.randomBytes(10);
		
		int[] padIndexes = new int[10];
		String enc_data = "";
		for (int i=0; i<rand.length; i++)
			padIndexes[i] = rand[i] & 0xff;
		
		if (padkind.equals(XorDecoderA.decode(""))) {
			for (byte b : keypadValue) {
				String c = new String(new byte[] { b }, 0, 1);
				int secureKeyIndex = indexOfValue(padIndexes, Integer.parseInt(c));
				enc_data += encodeDigit(secureKeyIndex);
			}
			return ch.getKeyHeader() + ch.encrypt(enc_data.getBytes());
		} else if (padkind.equals(XorDecoderB.decode(""))) {
			return ch.getKeyHeader() + ch.encrypt(keypadValue);
		}
		
		return "";
	}
	
	public void setBottomDoneButtonVisible(boolean bottomDoneButtonVisible) {
		this.bottomDoneButtonVisible = bottomDoneButtonVisible;
	}
	
	@Deprecated
	public void onNFilter(View nFilterEditView, long keypad, String fieldName, int maxLength, 
			String desc, String descSecond, int charKeyMode, int requestCode) {
		launchKeypad(nFilterEditView, keypad, fieldName, maxLength + "", desc, descSecond, charKeyMode, true, false, -1, requestCode);
	}
	
	public void configurationChanged() {
		if (dynamicViewMode) {
			if (dynamicKeypadController != null) {
				dynamicKeypadController.onConfigurationChanged();
			}
		} else {
			if (keypadController != null) {
				keypadController.onConfigurationChanged();
			}
		}
	}
	
	public boolean setOnNFilter(WebView view, String url, int requestCode) {
		return handleWebUrl(view, url, requestCode);
	}
	
	public void setEditViewHeight(int height) {
		this.editViewHeight = (int)NFilterUtils.convertPixelsToDp(height, context);
	}
	
	@Deprecated
	public void setDynamicCustomLogoLayout(boolean dynamicCustomLogoLayout) {
		this.setCustomLogoLayout(true);
		this.dynamicCustomLogoLayout = dynamicCustomLogoLayout;
	}
	
	@Deprecated
	public void onNFilter(View nFilterEditView, long keypad, String fieldName, int maxLength, 
			String desc, String descSecond, int charKeyMode, int masking, int requestCode) {
		launchKeypad(nFilterEditView, keypad, fieldName, maxLength + "", desc, descSecond, charKeyMode, true, false, masking, requestCode);
	}

	@Deprecated
	public void setMaxKeyPadHeight(int maxHeight) {
		this.maxKeyPadHeight = (int)NFilterUtils.convertDpToPixel(maxHeight, context);
	}
	
	public void onNFilter(View nFilterEditView, long keypad, int requestCode) {
		launchKeypad(nFilterEditView, keypad, null, null, null, null, -1, false, false, -1, requestCode);
	}
	
	private int indexOfValue(int[] array, int key) {
		for (int i=0; i<array.length; i++) {
			if (array[i] == key) return i;
		}
		return -1;
	}

	public void setCustomTitleDesc(String desc) {
		this.customTitleDesc = desc;
	}
	
	/* NFilterEditView에 setOnClickListener 설정하는 함수 */
	@Deprecated
	public void setOnClick(final View view, final long keypad, 
			final int charKeyMode, String desc, String descSecond, int requestCode) {
		setOnClick(view, keypad, null, charKeyMode, desc, descSecond, 0, requestCode);
	}
	
	public void setFunctionBar(long functionBar) {
		this.functionBar = functionBar;
	}

	public void setCustomLogo(String customLogo) {
		this.customLogo = customLogo;
	}
	
	@Deprecated
	public void setOnNFilter(final View nFilterEditView, final int charKeyMode, int maxLength, String desc,
			String descSecond, int charKeyMode2, int requestCode) {
			setOnNFilter(nFilterEditView, charKeyMode, null, maxLength, desc, descSecond, charKeyMode2, true, false, requestCode);
	}
	
	@Deprecated
	public void onNFilter(View nFilterEditView, long keypad, String fieldName, int maxLength, 
			String desc, String descSecond, int charKeyMode, boolean focus, boolean cursor, int requestCode) {
		launchKeypad(nFilterEditView, keypad, fieldName, maxLength + "", desc, descSecond, charKeyMode, focus, cursor, -1, requestCode);
	}
	
	public void setDescSize(int descSize) {
		this.descSize = descSize;
	}
	
	@Deprecated
	public void onNFilter(View nFilterEditView, long keypad, String fieldName, int maxLength,
			String desc, String descSecond, int charKeyMode, boolean focus, int requestCode) {
		launchKeypad(nFilterEditView, keypad, fieldName, maxLength + "", desc, descSecond, charKeyMode, focus, false, -1, requestCode);
	}
	
	/* getLocalEncData(키패드의 종류, 해당 키패드를 통해 입력된 글자값) */
	public String getLocalEncdata(String kind, byte[] value) {
		if (kind != null && value != null) {
			return buildEncData(kind, value);
		}
		
		return "";
	}
	
	@Deprecated
	public void onNFilter(View nFilterEditView, long keypad, int maxLength, String desc, 
			String descSecond, int requestCode) {
		onNFilter(nFilterEditView, keypad, null, maxLength, desc, descSecond, 0, requestCode);
	}
	
	public boolean setOnViewNFilter(WebView webView, String url, int requestCode) {
		return openViewFromUrl(webView, url, requestCode);
	}
	
	public void setShiftNumber(boolean shiftNumber) {
		this.shiftNumber = shiftNumber;
	}

	public void setCustomInputHint(String customInputHint) {
		this.customInputHint = customInputHint;
	}
	
	public void setCustomInputHintSecond(String customInputHintSecond) {
		this.customInputHintSecond = customInputHintSecond;
	}
	
	/** getLocalEncData(Public Key, 키패드의 종류, 해당 키패드를 통해 입력된 글자값) */
	public String getLocalEncdata(String publicKey, String kind, byte[] value) {
		if (kind != null && value != null) {
			this.publicKeyBytes = publicKey.getBytes();
			return buildEncData(kind, value);
		}
		
		return "";
	}
	
	public void setUseTalkbackViaSpeaker(boolean useTalkbackViaSpeaker) {
		this.useTalkbackViaSpeaker = useTalkbackViaSpeaker;
	}
	
	@Deprecated
 	public void setCustomLogoLayout(boolean customLogoLayout) {
		this.customLogoLayout = customLogoLayout;
	}
	
	@Deprecated
	public void setMarginHeight(int marginHeight) {
		this.marginHeight = (int)NFilterUtils.convertDpToPixel(marginHeight, context);
	}
	
	/* ok 버튼과 cancel 버튼의 위치를 swap하는것. */
	public void setOkCancelChange(boolean okCancelChange) {
		this.okCancelChange = okCancelChange;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}
	
	/* NFilterEditView에 setOnClickListener 설정하는 함수 */
	@Deprecated
	public void setOnClick(final View view, final long keypad, final String fieldName, 
			final int charKeyMode, final String descT, final String descSecond, final int charKeyMode2, final int requestCode) {
		view.setOnClickListener(new KeypadOnClickListener(this, view, keypad, fieldName, charKeyMode, descT, 
				descSecond, charKeyMode2, requestCode));
	}
	
	@Deprecated
	public void onNFilter(View view, int keypadID, int charKeyMode, String desc, String descSecond, int requestCode) {
		long keypad = KEYPADCHAR;
		if (keypadID == 200) {
			keypad = KEYPADCHAR;
		} else if (keypadID == 100) {
			keypad = KEYPADNUM;
		}
		NFilterLOG.i(XorDecoderA.decode(""),
				XorDecoderB.decode("") + keypad + XorDecoderA.decode("")
				+ keypadID);
		onNFilter(view, keypad, null, maxLength, desc, descSecond, charKeyMode, requestCode);
	}
	
	public void setCustomLogo(String okMsg, int margin, String cancelMsg, String okBtn, String cancelBtn) {
		this.customLogo = okMsg + XorDecoderA.decode("") + margin + XorDecoderB.decode("") + cancelMsg + XorDecoderA.decode("") + okBtn + XorDecoderB.decode("") + cancelBtn;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}
	
	/** NFilterEditView에 클릭 및 포커스 리스너 설정 */
	@Deprecated
	public void setOnNFilter(final View nFilterEditView, final int charKeyMode, final String fieldName, 
			int maxLength2, String desc2, String string, int charKeyMode2, boolean focus, boolean cursor, int requestCode) {
		nFilterEditView.setOnClickListener(new NFilterEditViewOnClickListener(this, charKeyMode, fieldName, maxLength2, 
				desc2, string, charKeyMode2, requestCode));
		nFilterEditView.setOnFocusChangeListener(new NFilterEditViewOnFocusChangeListener(this, charKeyMode,
				fieldName, maxLength2, desc2, string, charKeyMode2, requestCode));
	}
	
	@Deprecated
	public void onNFilter(View nFilterEditView, long keypad, String fieldName, int maxLength, String desc,
			String descSecond, int charKeyMode, boolean focusable, int masking, int requestCode) {
		launchKeypad(nFilterEditView, keypad, fieldName, maxLength + "", desc, descSecond, charKeyMode, focusable, false, masking, requestCode);
	}
	
	public void setViewTopLayoutable(boolean viewTopLayoutable) {
		this.viewTopLayoutable = viewTopLayoutable;
	}
	
	public void setEditViewSize(int size) {
		this.editViewSize = size;
	}
	
	@Deprecated
	public void onNFilter(View nFilterEditView, long keypad, int maxLength, String desc,
			String descSecond, int masking, int requestCode) {
		onNFilter(nFilterEditView, keypad, null, maxLength, desc, descSecond, 0, masking, requestCode);
	}

	@Deprecated
	public void setOnNFilter(View nFilterEditView, int charKeyMode, int maxLength, String desc, String descSecond,
			int requestCode) {
		setOnNFilter(nFilterEditView, charKeyMode, null, maxLength, desc, descSecond, this.charKeyMode, true, false, requestCode);
	}
	
	public void setBottomReplaceButtonVisible(boolean bottomReplaceButtonVisible) {
		this.bottomReplaceButtonVisible = bottomReplaceButtonVisible;
	}
	
	@Deprecated
	public void registerReceiver() {
		if (HeadSetIntentReceiver.isRegistered() == false) {
			HeadSetIntentReceiver.setRegistered(true);
			HeadSetIntentReceiver.getInstance(context).register();
		}
	}
	
	private Bitmap scaleBitmap(Bitmap src, int sizePercentage) {
		Bitmap scaleBitmap = null;
		
		try {
			float width = src.getWidth();
			float height = src.getHeight();
			
			float ratio = (float) sizePercentage / (height / 100F); 
			
			ratio /= 100F;
			
			scaleBitmap = Bitmap.createScaledBitmap(src, (int)(width*ratio), (int)(height*ratio), true);
		} catch (NullPointerException e) {
			scaleBitmap = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888); // 에러처리
		}
		
		return scaleBitmap;
	}

	private Bitmap resizeForDevice(Bitmap src) {
		int type = getScreenType();
		Bitmap temp = null;
		
		switch (type) {
		case 1:
			temp = scaleBitmap(src, 30);
			break;
		case 2:
			temp = scaleBitmap(src, 25);
			break;
		case 3:
			temp = scaleBitmap(src, 44);
			break;
		case 4:
			temp = scaleBitmap(src, 36);
			break;
		case 5:
			temp = scaleBitmap(src, 60);
			break;
		case 6:
			temp = scaleBitmap(src, 48);
			break;
		case 7:
			temp = scaleBitmap(src, 60);
			break;
		case 8:
			temp = scaleBitmap(src, 54);
			break;
		case 9:
			temp = scaleBitmap(src, 66);
			break;
		case 10:
			temp = scaleBitmap(src, 55);
			break;
		case 11:
			temp = scaleBitmap(src, 66);
			break;
		case 12:
			temp = scaleBitmap(src, 66);
			break;
		case 13:
			temp = scaleBitmap(src, 98);
			break;
		case 14:
			temp = scaleBitmap(src, 72);
			break;
		case 15: // 해상도 분류에 없는 단말은 원본 그대로 사용
			temp = src;
			break;
		default:
			break;
		}
		
		return temp;
	}
	
	/* 사용자정의키패드 사이즈 설정 시 동작하는 메소드 */
	public void setCustomKeypadWidth(int keypadWidth, int offset_x, int offset_y, int devType) throws IllegalArgumentException {
		if (keypadWidth <= 0 || keypadWidth >= 101) 
			throw new IllegalArgumentException(XorDecoderA.decode(""));
		
		int width = NFilterUtils.getRealDisplaySize(context)[0];
		this.keypadWidth = (int)((float)width * keypadWidth / 100F);
		
		if (offset_x != 0) this.keypadMinWidth = offset_x;
		if (offset_y != 0) this.keypadMinHeight = offset_y;
		if (devType != 0) this.keypadWidthAlt = devType;
	}
	
	public void setBezelSizeWithColor(float percent, String resName) {
		bezelSize = (int)NFilterUtils.convertDpToPixel(percent, context);
		bezelColor = Color.parseColor(resName);
	}
	
	/** 키패드에 출력될 문자의 글씨체 설정 */
	public void setFontName(String fontName) {
		this.fontName = fontName;
	}
	
	public void setTopToolbarHeight(int top) {
		this.topToolbarHeight = (int)NFilterUtils.convertDpToPixel(top, context);
	}
	
	public void setEditTextParam(int min_param, int max_param, int add_param) {
		this.editTextParam = min_param + XorDecoderA.decode("") + max_param + XorDecoderB.decode("") + add_param;
	}
	
	@Deprecated
	public void setNumPadSrc(String numPadSrc) {
		this.numPadSrc = numPadSrc;
	}
	
	public void setCustomKeypadWidthWithPosition(int keypadWidth, int offset_x, int offset_y, int position, int[] localMove) throws IllegalArgumentException {
		if (keypadWidth <= 0 || keypadWidth >= 101) 
			throw new IllegalArgumentException(XorDecoderA.decode(""));
		
		this.keypadWidthPosition = keypadWidth;
		
		if (offset_x != 0) this.keypadMinWidth = offset_x;
		if (offset_y != 0) this.keypadMinHeight = offset_y;
		if (position != 0) this.keypadPosition = position;
		if (localMove != null)this.keypadPositions = localMove;
	}
	// 화면 가로+세로 크기 합으로 단말 해상도 분류
	private int getScreenType() {
		int[] sizes = NFilterUtils.getRealDisplaySize(context);
		int width = sizes[0];
		int height = sizes[1];
		
		int type = width + height;
		
		switch (type) {
		case 800:
			if (height == 480) {
				type = 1;
			} else {
				type = 2;
			}
			break;
		case 1280:
			if (height == 800) {
				type = 3;
			} else {
				type = 4;
			}
			break;
		case 1624:
			if (height == 1024) {
				type = 5;
			} else {
				type = 6;
			}
			break;
		case 1792:
			if (height == 1024) {
				type = 7;
			} else {
				type = 8;
			}
			break;
		case 2000:
			if (height == 1280) {
				type = 9;
			} else {
				type = 10;
			}
			break;
		case 2080:
			if (height == 1280) {
				type = 11;
			} else {
				type = 12;
			}
			break;
		case 3000:
			if (height == 1920) {
				type = 13;
			} else {
				type = 14;
			}
			break;
		default: // 해상도에 상관없이 그려줌 (모든 단말기)
			type = 15;			
		}
		
		return type;
	}
	
	public void setNumPadHeight(float numPadHeight) {
		this.numPadHeight = numPadHeight;
	}
	
	public void setEmptyClipDataMessage(String emptyClipDataMessage) {
		this.emptyClipDataMessage = emptyClipDataMessage;
	}
	
	/** popup 버전 layout 설정 previousButton */
	public void setPreButtonLayout(int width, int height) {
		this.preButtonLayout = (int)NFilterUtils.convertDpToPixel(width, context) +  XorDecoderA.decode("") + (int)NFilterUtils.convertDpToPixel(height, context);
	}
	

	/** 사용자 정의 디스플레이 설정 */
	@Deprecated
	public void setCustomDisplaySize(boolean flagSize, int width_dp, int height_dp) {
		this.customDisplaySize = flagSize;
		this.customDisplayWidth = width_dp;
		this.customDisplayHeight = height_dp;
	}

	@Deprecated
	public void setRootLayoutName(String rootName) {
		this.rootLayoutName = rootName;
	}
	
	public void setNumKeyPadBackGourndColor(String colorName) {
		this.numKeyPadBackgroundColor = Color.parseColor(colorName);
	}

	@Deprecated
	public void unregisterReceiver() {
		if (HeadSetIntentReceiver.isRegistered()) {
			HeadSetIntentReceiver.setRegistered(false);
			HeadSetIntentReceiver.getInstance(context).unregister();
		}
	}
	
	@Deprecated
	public void setNumPadBackground(String numPadBackground) {
		this.numPadBackground = numPadBackground;
	}
	
	@Deprecated
	public void setOriginalKeyPad(boolean originalKeyPad) {
		this.originalKeyPad = originalKeyPad;
	}
	
	public void setFakeButtonPress(boolean fakeButtonPress) {
		this.fakeButtonPress = fakeButtonPress;
	}
	
	@Deprecated
	public void setNfLogo(Bitmap nfLogo) {
		this.nfLogo = resizeForDevice(nfLogo);
	}
	
	public void setNoPadding(boolean noPadding) {
		this.noPadding = noPadding;
	}
	
	public void setBackgroundClickClose(boolean backgroundClickClose) {
		this.backgroundClickClose = backgroundClickClose;
	}
	
	public void setShowPopup(boolean showPopup) {		
		this.showPopup = showPopup;
	}
	
	public void setCharKeyPadButtonHeight(int charKeyPadButtonHeight) {
		this.charKeyPadButtonHeight = (int)NFilterUtils.convertDpToPixel(charKeyPadButtonHeight, context);
	}
	
	/** popup 버전 layout 설정 nextButton */
	public void setNextButtonLayout(int width, int height) {
		this.nextButtonLayout = (int)NFilterUtils.convertDpToPixel(width, context) +  XorDecoderB.decode("") + (int)NFilterUtils.convertDpToPixel(height, context);
	}
	
	public void setLocale(String locale) {
		if (locale == null || locale.trim().equals("")) {
			this.locale = context.getResources().getConfiguration().locale.getDisplayLanguage();
		} else {
			this.locale = locale;
		}
	}
	
	public void setBottomDeleteButtonVisible(boolean bottomDeleteButtonVisible) {
		this.bottomDeleteButtonVisible = bottomDeleteButtonVisible;
	}
	
	public void setSupportCertKeypad(boolean supportCertKeypad) {
		this.supportCertKeypad = supportCertKeypad;
	}
	
	public void setUsingRootLinearLayout(boolean usingRootLinearLayout) {
		this.usingRootLinearLayout = usingRootLinearLayout;
	}
	
	/** popup 버전 layout 설정 doneButton */
	public void setDoneButtonLayout(int width, int height) {
		this.doneButtonLayout = (int)NFilterUtils.convertDpToPixel(width, context) +  XorDecoderB.decode("") + (int)NFilterUtils.convertDpToPixel(height, context);
	}
	
	public void setCancelButtnParam(int min_param, int max_param) {
		this.cancelButtonParam = min_param + XorDecoderA.decode("") + max_param;
	}
	public void setNumKeyPadButtonHeight(int numKeyPadButtonHeight) {
		this.numKeyPadButtonHeight = (int)NFilterUtils.convertDpToPixel(numKeyPadButtonHeight, context);
	}
	
	public void setOkButtnParam(int min_param, int max_param) {
		this.okButtonParam = min_param + XorDecoderA.decode("") + max_param;
	}

	@Deprecated
	public void setAddToolTipYPos(int addToolTipYPos) {
		this.addToolTipYPos = addToolTipYPos;
	}
	
	public void setAnyDensity(boolean anyDensity) {
		this.anyDensity = anyDensity;
	}
	
	public void setLocaleEnable(boolean localeEnable) {
		this.localeEnable = localeEnable;
	}
	
	public void setCustomTopToolbar(boolean customTopToolbar) {
		this.customTopToolbar = customTopToolbar;
	}
	
	public void setEmptyButtonRes(String emptyButtonRes) {
		this.emptyButtonRes = emptyButtonRes;
	}
	
	public void setUseResetInit(boolean useResetInit) {
		this.useResetInit = useResetInit;
	}
	
	public void setNFilterExceptionListener(NFilterExceptionListener listener) {
		this.nFilterExceptionListener = listener;
	}
	
	public boolean isUseResetInit() {
		return useResetInit;
	}
}
