/*
 * Hosts a WebView inside a layout inflated by resource name, with back, forward and close buttons,
 * and sizes it to a percentage of the screen. The constructor configures the WebView: JavaScript
 * with a bridge object, cookies, the rendering layer from payloadData's gpu flag, a user-agent
 * suffix, and an optional preset taken from the launcher config. It also registers an
 * ActionReceiver. setWebViewHeight, updateWebViewHeight and loadBackupUrl share the same height
 * rule, and fullScreen, set only by setWebViewHeight, makes the other two skip resizing.
 * loadBackupUrl loads a MessageHolder's URL as a POST, and tapping close sends message 1000 to the
 * Handler, if one is set.
 */
package u4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import setup.ChannelSetup;

import com.pririra.launcher.data.LauncherServiceConfigData;

import app.launcher.ActionReceiver;
import app.launcher.StringDecoder;
import app.launcher.WVClientHandler;
import app.launcher.WVWebViewClient;

import org.json.JSONObject;

import app.feedback.CallProcessor;

import com.pririra.launcher.jsg.JSCallFun;

import app.launcher.util.Logger;
import app.launcher.util.StringUtils;

@SuppressLint({ "NewApi", "ViewConstructor" })
public final class WVWebViewContainer extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    // Recomputed on each resize as the screen height in pixels minus the display density cut to an
    // int times 46, minus the status bar height.
    public int contentHeight;
    public Context context;
    // Set only by setWebViewHeight; while true, updateWebViewHeight and loadBackupUrl leave the
    // layout heights as they are.
    public boolean fullScreen;
    public MessageHolder backupData = null;
    // Receives message 1000 when the close button is tapped; stays null until a non-null Handler
    // comes through the constructor or setHandler.
    public Handler handler;
    public RelativeLayout backButton;
    public RelativeLayout forwardButton;
    public RelativeLayout closeButton;
    public FrameLayout rootLayout;
    // Supplies the gpu flag and the preset name read in the constructor, and is passed to every
    // CallProcessor.report call in loadBackupUrl.
    public WVPayloadData payloadData;
    public WebView webView;
    @SuppressWarnings("unused")
    public WVWebViewContainer selfRef;
    public ActionReceiver receiver;

    static {
        StringDecoder.decode("");
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({ "ClickableViewAccessibility", "SetJavaScriptEnabled" })
    public WVWebViewContainer(final Context context, final WVWebChromeClient client, final WVPayloadData data, final WVClientHandler handler) {
        super(context);
        StringDecoder.decode("");
        StringDecoder.decode("");

        fullScreen = false;

        // With a null context the constructor returns before inflating anything, so every view
        // field stays null and any later method that touches webView or rootLayout throws.
        if (context == null) {
            return;
        }

        this.context = context;
        this.payloadData = data;

        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflated with attachToRoot false so that its own layout params are kept, then added as
        // this container's only child; the setters below cast those params to
        // FrameLayout.LayoutParams.
        this.rootLayout = (FrameLayout)inflater.inflate(StringUtils.getResourceId(this.context, StringDecoder.decode("pririra_visualars_webview"), StringDecoder.decode("layout")), this, false);
        this.addView(this.rootLayout);

        // 버튼 설정
        backButton = (RelativeLayout)findViewById(StringUtils.getResourceId(this.context, StringDecoder.decode("wv_back"), StringDecoder.decode("id")));
        backButton.setClickable(true);
        backButton.setOnClickListener(this);

        forwardButton = (RelativeLayout)findViewById(StringUtils.getResourceId(this.context, StringDecoder.decode("wv_forward"), StringDecoder.decode("id")));
        forwardButton.setClickable(true);
        forwardButton.setOnClickListener(this);

        closeButton = (RelativeLayout)findViewById(StringUtils.getResourceId(this.context, StringDecoder.decode("wv_close"), StringDecoder.decode("id")));
        closeButton.setClickable(true);
        closeButton.setOnClickListener(this);

        // 웹뷰 설정
        webView = (WebView)findViewById(StringUtils.getResourceId(this.context, StringDecoder.decode("wv_webview"), StringDecoder.decode("id")));

        // The client gets this container, so it can reach the container's public fields and
        // methods.
        webView.setWebViewClient(new WVWebViewClient(this));

        if (client != null) {
            webView.setWebChromeClient(client);
        }

        // CallProcessor 클래스 잠금이 해제될 때까지 대기
        synchronized (CallProcessor.class) {

        }

        webView.setVerticalScrollbarOverlay(true);
        // JavaScript and automatic window opening are on, and a JSCallFun built on this context is
        // exposed to page scripts under the decoded interface name.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        JSCallFun bridge = new JSCallFun(this.context);
        webView.addJavascriptInterface(bridge, StringDecoder.decode("JSCallFun"));
        webView.getSettings().setDomStorageEnabled(true);

        // 쿠키 사용 설정
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // Hardware layering is chosen only when gpu equals the decoded flag value. An empty gpu is
        // swapped for a decoded default before the comparison, and any value that does not match
        // selects software rendering.
        String gpu = payloadData.gpu ;
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + (StringUtils.isEmpty(gpu) ? StringDecoder.decode("") : gpu));
        if( StringDecoder.decode("Y").equals(StringUtils.isEmpty(gpu) ? StringDecoder.decode("N") : gpu) ){
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.getSettings().setTextZoom(100);

        // The default agent string is read before it is replaced, so the server sees that agent
        // followed by the decoded separator and marker.
        String defUserAgent = webView.getSettings().getUserAgentString();
        StringBuilder userAgentBuilder = new StringBuilder();

        userAgentBuilder.append(defUserAgent).append(StringDecoder.decode(" ")).append(StringDecoder.decode("PririraVisualARS"));

        webView.getSettings().setUserAgentString(userAgentBuilder.toString());

        String webviewPreset = payloadData.webviewPreset;

        // The preset applies only when the payload names one and that name matches, ignoring case,
        // one entry in the config's policies field split on the decoded separator. The first match
        // turns on overview mode and wide viewport and ends the loop. JSON errors are logged and
        // the constructor goes on.
        if(!StringUtils.isEmpty(webviewPreset)){

            LauncherServiceConfigData configData = LauncherServiceConfigData.getInstance();
            configData.init(this.context);

            JSONObject obj = configData.getWebviewPreset();
            if (obj != null) {
                try {
                    if (obj.has(StringDecoder.decode("policies"))) {
                        String valueWebviewPreset = obj
                                .getString(StringDecoder.decode("policies"));
                        String[] valuePolicies = valueWebviewPreset
                                .split(StringDecoder.decode(","));

                        for (String valuePolicy : valuePolicies) {
                            if (webviewPreset.equalsIgnoreCase(valuePolicy)) {
                                if (webView != null) {
                                    webView.getSettings().setLoadWithOverviewMode(true);
                                    webView.getSettings().setUseWideViewPort(true);
                                    Logger.log(StringDecoder.decode(""),
                                            StringDecoder.decode("") + webviewPreset);
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        }

        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(this);

        // 핸들러 설정
        if (handler != null) {
            this.handler = handler;
        }

        // Self 셋팅
        this.selfRef = this;

        // The receiver holds this container and is registered through ChannelSetup for the decoded
        // close action.
        this.receiver = new ActionReceiver(this);
        ChannelSetup.register(this.context, this.receiver, new IntentFilter(StringDecoder.decode("com.pririra.launcher.visualars.CLOSE")));
    }

    // 하단 Navigation 바 높이 획득 메소드
    private int getNavigationBarHeight() {

        if(context == null) {
            return 0;
        }

        int resourceId=0;

        // Extra-large screens report 0. Otherwise the platform dimension named by the decoded key
        // is looked up, and a resource id of 0 means it does not exist, which also gives 0.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            return  0;
        }

        resourceId = context.getResources().getIdentifier(StringDecoder.decode("navigation_bar_height"), StringDecoder.decode("dimen"), StringDecoder.decode("android"));

        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    // 상단 Status 바 높이 획득 메소드
    private int getStatusBarHeight() {

        if(context == null) {
            return 0;
        }

        int resourceId=0;

        // Same rule as getNavigationBarHeight: 0 on extra-large screens or when the platform
        // dimension is absent, otherwise its pixel size.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            return 0;
        }

        resourceId = context.getResources().getIdentifier(StringDecoder.decode("status_bar_height"), StringDecoder.decode("dimen"), StringDecoder.decode("android"));

        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    // 웹뷰 높이 설정
    public final void setWebViewHeight(String height, boolean fullscreen){

        // Stored before any resizing, so a true value here blocks later updateWebViewHeight calls
        // and the sizing in loadBackupUrl.
        this.fullScreen = fullscreen;

        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + height);

        // 웹뷰 높이 설정
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(StringDecoder.decode("window"));
        mWindowManager.getDefaultDisplay().getMetrics(dm);

        int maxHeight = dm.heightPixels;
        int viewHeight = 0;
        float parent_rate = 0.0f;
        int parsedInt = 0;
        // Example: heightPixels 2000, density 2.75 cut to 2 gives 92, and a 66-pixel status bar
        // leaves contentHeight 1842.
        contentHeight = maxHeight - ((int)context.getResources().getDisplayMetrics().density *46) - getStatusBarHeight();

        // An empty height takes the decoded default. Non-numeric text throws
        // NumberFormatException, which is not caught here.
        if (StringUtils.isEmpty(height)) {
            parsedInt = Integer.parseInt(StringDecoder.decode("60"));
        } else {
            parsedInt = Integer.parseInt(height);
        }

        // Values above the decoded cap are lowered to it, and zero or negative values are replaced
        // by the decoded default.
        if (parsedInt > Integer.parseInt(StringDecoder.decode("100"))) {
            parsedInt = Integer.parseInt(StringDecoder.decode("100"));
        } else if (parsedInt <= 0) {
            parsedInt = Integer.parseInt(StringDecoder.decode("60"));
        }

        // Example: height 50 gives rate 0.5, so with contentHeight 1842 the WebView gets 921
        // pixels.
        parent_rate = (float) (parsedInt/100.0);

        viewHeight = (int)(contentHeight * parent_rate);

        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + maxHeight);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + contentHeight);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + viewHeight);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + getNavigationBarHeight());

        // Below 100 the root wraps its content and only the WebView gets a fixed pixel height. At
        // exactly 100 both fill their parent.
        if (parsedInt < 100) {
            LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            params.height = LayoutParams.WRAP_CONTENT;
            rootLayout.setLayoutParams(params);

            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            rlParams.height = viewHeight;
            webView.setLayoutParams(rlParams);
        }else if(parsedInt == 100){
            LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            params.height = LayoutParams.MATCH_PARENT;
            rootLayout.setLayoutParams(params);

            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            rlParams.height = LayoutParams.MATCH_PARENT;
            webView.setLayoutParams(rlParams);

        }

    }

    // 웹뷰 높이 업데이트
    public final void updateWebViewHeight(String height){

        // Uses the same percentage rule as setWebViewHeight but leaves fullScreen unchanged, and
        // does nothing at all while fullScreen is true.
        if (!fullScreen) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + height);

            // 웹뷰 높이 설정
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager mWindowManager = (WindowManager) context.getSystemService(StringDecoder.decode("window"));
            mWindowManager.getDefaultDisplay().getMetrics(dm);

            int maxHeight = dm.heightPixels;
            int viewHeight = 0;
            float parent_rate = 0.0f;
            int parsedInt = 0;
            contentHeight = maxHeight - ((int)context.getResources().getDisplayMetrics().density * 46) - getStatusBarHeight();

            if (StringUtils.isEmpty(height)) {
                parsedInt = Integer.parseInt(StringDecoder.decode("60"));
            } else {
                parsedInt = Integer.parseInt(height);
            }

            if (parsedInt > Integer.parseInt(StringDecoder.decode("100"))) {
                parsedInt = Integer.parseInt(StringDecoder.decode("100"));
            } else if (parsedInt <= 0) {
                parsedInt = Integer.parseInt(StringDecoder.decode("60"));
            }

            parent_rate = (float) (parsedInt/100.0);

            viewHeight = (int)(contentHeight * parent_rate);

            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + maxHeight);
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + contentHeight);
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + viewHeight);
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + getNavigationBarHeight());

            if (parsedInt < 100) {
                LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                params.height = LayoutParams.WRAP_CONTENT;
                rootLayout.setLayoutParams(params);

                RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                rlParams.height = viewHeight;
                webView.setLayoutParams(rlParams);
            }else if(parsedInt == 100){
                LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                params.height = LayoutParams.MATCH_PARENT;
                rootLayout.setLayoutParams(params);

                RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                rlParams.height = LayoutParams.MATCH_PARENT;
                webView.setLayoutParams(rlParams);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void loadBackupUrl(MessageHolder source) {
        WVPayloadData data = payloadData;

        // Each failure path (no holder, empty URL, a URL without a web scheme) reports through
        // CallProcessor with a decoded code and reason plus payloadData, and loads nothing.
        if (source == null) {
            CallProcessor.report(this.context, StringDecoder.decode("WV_NO_PAGE"), StringDecoder.decode("no message"), data);
        } else {
            String url = source.message.getUrl();

            if (StringUtils.isEmpty(url)) {
                CallProcessor.report(this.context, StringDecoder.decode("WV_NO_PAGE"), StringDecoder.decode("no url"), data);
            } else {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + source.message.toString());

                // Only URLs starting with one of the two decoded scheme prefixes are loaded.
                if (url.startsWith(StringDecoder.decode("http://")) || url.startsWith(StringDecoder.decode("https://"))) {
                    // 웹뷰 사이즈 설정
                    if(!fullScreen) {
                        DisplayMetrics dm = new DisplayMetrics();
                        WindowManager mWindowManager = (WindowManager) context.getSystemService(StringDecoder.decode("window"));
                        mWindowManager.getDefaultDisplay().getMetrics(dm);

                        int maxHeight = dm.heightPixels;
                        int viewHeight = 0;
                        float parent_rate = 0.0f;
                        int parsedInt = 0;
                        contentHeight = maxHeight - ((int) context.getResources().getDisplayMetrics().density * 46) - getStatusBarHeight();

                        // The height comes from the message itself, and the rule matches
                        // setWebViewHeight: empty gives the default, values are clamped, and 100
                        // fills the parent.
                        String height = source.message.getHeight();
                        if (StringUtils.isEmpty(height)) {
                            parsedInt = Integer.parseInt(StringDecoder.decode("60"));
                        } else {
                            parsedInt = Integer.parseInt(height);
                        }

                        if (parsedInt > Integer.parseInt(StringDecoder.decode("100"))) {
                            parsedInt = Integer.parseInt(StringDecoder.decode("100"));
                        } else if (parsedInt <= 0) {
                            parsedInt = Integer.parseInt(StringDecoder.decode("60"));
                        }

                        parent_rate = (float) (parsedInt / 100.0);

                        viewHeight = (int) (contentHeight * parent_rate);

                        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + maxHeight);
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + contentHeight);
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + viewHeight);
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + getNavigationBarHeight());

                        if (parsedInt < 100) {
                            LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                            params.height = LayoutParams.WRAP_CONTENT;
                            rootLayout.setLayoutParams(params);

                            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                            rlParams.height = viewHeight;
                            webView.setLayoutParams(rlParams);
                        } else if (parsedInt == 100) {
                            LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                            params.height = LayoutParams.MATCH_PARENT;
                            rootLayout.setLayoutParams(params);

                            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                            rlParams.height = LayoutParams.MATCH_PARENT;
                            webView.setLayoutParams(rlParams);
                        }
                    }
                    // 웹뷰 로딩
                    webView.setOnTouchListener(this);
                    // resumeTimers restarts JavaScript timers across the app's WebViews, in case
                    // they were paused before this load.
                    webView.resumeTimers();

                    // The URL is split at the first decoded separator. If it is found at index 10,
                    // characters 0 to 9 become the address and everything after index 10 is sent
                    // as the POST body, encoded in the platform charset. With no separator the
                    // address is posted with a null body.
                    int separator = url.indexOf(StringDecoder.decode("?"));

                    if (separator < 0) {
                        webView.postUrl(url, null);
                    } else {
                        String address = url.substring(0, separator);
                        String param = url.substring(separator + 1);

                        webView.postUrl(address, param.getBytes());
                    }
                } else {
                    CallProcessor.report(this.context, StringDecoder.decode("WV_NO_PAGE"), StringDecoder.decode("not a web url"), data);
                }
            }
        }
    }

    // Null when the container was built with a null context.
    public WebView getWebview() {
        return webView;
    }

    @Override
    public final void onClick(View v) {
        // The button ids are looked up by resource name on every click and compared with the
        // clicked view's id.
        int viewId = v.getId();

        if (viewId == StringUtils.getResourceId(this.context, StringDecoder.decode("wv_back"), StringDecoder.decode("id"))) {
            webView.goBack();
        } else if (viewId == StringUtils.getResourceId(this.context, StringDecoder.decode("wv_forward"), StringDecoder.decode("id"))) {
            webView.goForward();
        } else if (viewId == StringUtils.getResourceId(this.context, StringDecoder.decode("wv_close"), StringDecoder.decode("id"))) {
            // The close message carries what 1000 and a null obj. With no handler the tap is
            // ignored.
            if (handler != null) {
                Message msg = Message.obtain(handler, 1000, null);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        // Focus is requested on press and release so the WebView holds focus for page input
        // fields.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            if (!v.hasFocus()) {
                v.requestFocus();
            }
        }

        // Returning false lets the WebView still handle the touch itself, for scrolling and taps.
        return false;
    }

    // Replaces any earlier handler; passing null turns the close button off.
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    // A null argument clears the stored data. Otherwise data.message must be non-null, because it
    // is logged before the holder is stored.
    public void setWVBackupServiceData(MessageHolder data) {
        if (data == null) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

            backupData = null;
        } else {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + data.message.toString());

            backupData = data;
        }
    }
}
