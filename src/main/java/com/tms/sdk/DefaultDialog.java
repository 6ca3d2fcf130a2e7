/*
 * Shows a notification payload as a dialog-styled activity on a transparent, untitled window.
 * onCreate binds the layout's views, styles text, buttons, background and corners from string
 * preferences read through PrefStore, then fills title and content from the intent extras wrapped
 * in NotificationData. The payload's view type picks the media area: a WebView loading a URL or
 * inline HTML, a network-fetched image, or nothing when the source is empty. Pause, resume and
 * destroy drive the WebView's timers and teardown, and a new intent finishes this instance and
 * starts a fresh one carrying the new extras.
 */
package com.tms.sdk;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrelor.shopping.R;
import com.tms.sdk.view.RoundedImageView;
import com.tms.sdk.view.RoundedLinearLayout;

import app.notification.PrefStore;

import app.notification.NotificationData;

import app.notification.TextHelper;
import app.notification.TmsLogger;

import app.startup.ActivityTracker;

import app.notification.ChannelFactory;

import androidx.appcompat.app.AppCompatActivity;

import app.network.RequestQueue;

import app.network.ResultTask;

import app.network.BitmapCache;

import app.network.NetworkContainer;


import java.lang.reflect.InvocationTargetException;

/**
 * The click, web and image listeners are all constructed with this activity, so they receive the
 * instance whose public view fields are set here.
 */
public class DefaultDialog extends AppCompatActivity {

	/**
	 * Each view field stays null until onCreate calls setContentView and findViewById; onDestroy
	 * sets webView back to null.
	 */
	public RelativeLayout viewContainer;
	public LinearLayout dialogContainer;
	public RoundedLinearLayout dialogSubContainer;
	public RelativeLayout mediaContainer;
	public TextView titleView;
	public TextView contentView;
	public Button leftButton;
	public Button rightButton;
	public WebView webView;
	public RoundedImageView imageView;
	public ProgressBar progressBar;

	/**
	 * The exit animation is applied only when the hasTransition preference equals "Y" exactly; any
	 * other value, including lowercase "y", keeps the system transition.
	 */
	@Override
	public final void finish() {
		super.finish();

		// Activity 종료 시 Animation 처리
		if("Y".equals(PrefStore.getString(this.getApplicationContext(), "hasTransition"))) overridePendingTransition(R.anim.defaultdialog_hold, R.anim.defaultdialog_fadeout);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// Activity 실행 시 Animation 처리
		if("Y".equals(PrefStore.getString(this.getApplicationContext(), "hasTransition"))) overridePendingTransition(R.anim.defaultdialog_fadein, R.anim.defaultdialog_hold);

		// Both the platform and the support action bar are checked, because either one may be
		// present depending on the theme.
		if(getActionBar()!=null) getActionBar().hide();
		if(getSupportActionBar()!=null) getSupportActionBar().hide();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		// With showOnLockScreen set to "Y", the dialog can appear over the keyguard and keeps the
		// screen on while it is visible.
		if("Y".equals(PrefStore.getString(this.getApplicationContext(), "showOnLockScreen"))){
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
			);
		}

		// The findViewById calls that follow depend on this layout having been inflated first.
		setContentView(R.layout.defaultdialog_activity);

		viewContainer = (RelativeLayout) findViewById(R.id.dialog_relativelayout_viewContainer);

		dialogContainer = (LinearLayout) findViewById(R.id.dialog_linearlayout_dialogContainer);
		dialogSubContainer = (RoundedLinearLayout) findViewById(R.id.dialog_linearlayout_dialogSubContainer);

		mediaContainer = (RelativeLayout) findViewById(R.id.dialog_relativelayout_mediaContainer);
		titleView = (TextView) findViewById(R.id.dialog_textview_title);
		contentView = (TextView) findViewById(R.id.dialog_textview_content);
		leftButton = (Button) findViewById(R.id.dialog_button_left);
		rightButton = (Button) findViewById(R.id.dialog_button_right);
		webView = (WebView) findViewById(R.id.dialog_webView);
		imageView = (RoundedImageView) findViewById(R.id.dialog_imageView);
		progressBar = (ProgressBar) findViewById(R.id.dialog_progressBar);

		// The title, content, view type, HTML content and media URL used below all come from these
		// intent extras.
		NotificationData bundleData = new NotificationData(getIntent().getExtras());

		// Preference 값이 숫자가 아니면 기본값 사용
		int titleTextSize = 20;
		// Each numeric preference is parsed as a decimal int, and any exception from a missing or
		// non-numeric value keeps the default; "24" gives 24sp, while "abc" leaves 20.
		try {
			titleTextSize = Integer.parseInt(PrefStore.getString(getApplicationContext(), "titleTextSize"));
		} catch (Exception e) {
		}
		titleView.setTextSize(titleTextSize);

		int titleTextColor = Color.BLACK;
		try {
			// Colors are stored as signed decimal ARGB ints, so "-16777216" is opaque black, while
			// a hex string such as "#FF0000" fails to parse and leaves the default.
			titleTextColor = Integer.parseInt(PrefStore.getString(getApplicationContext(), "titleTextColor"));
		} catch (Exception e) {
		}
		titleView.setTextColor(titleTextColor);

		int contentTextSize = 16;
		try {
			contentTextSize = Integer.parseInt(PrefStore.getString(getApplicationContext(), "contentTextSize"));
		} catch (Exception e) {
		}
		contentView.setTextSize(contentTextSize);

		int contentTextColor = Color.BLACK;
		try {
			contentTextColor = Integer.parseInt(PrefStore.getString(getApplicationContext(), "contentTextColor"));
		} catch (Exception e) {
		}
		contentView.setTextColor(contentTextColor);

		// An empty button text hides that button entirely, so its colors and click listener are
		// never set.
		if(TextUtils.isEmpty(PrefStore.getString(getApplicationContext(), "leftButtonText"))){
			leftButton.setVisibility(View.GONE);
		}
		else{
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(PrefStore.getString(getApplicationContext(), "leftButtonText"));

			int leftButtonTextColor = Color.BLACK;
			try {
				leftButtonTextColor = Integer.parseInt(PrefStore.getString(getApplicationContext(), "leftButtonTextColor"));
			} catch (Exception e) {
			}
			leftButton.setTextColor(leftButtonTextColor);

			// The background color is multiplied into the button's existing drawable, tinting it
			// rather than replacing it; the default is a light gray.
			int leftButtonBackgroundColor = 0xFFE0E0E0;
			try {
				leftButtonBackgroundColor = Integer.parseInt(PrefStore.getString(getApplicationContext(), "leftButtonBackgroundColor"));
			} catch (Exception e) {
			}
			leftButton.getBackground().setColorFilter(
					leftButtonBackgroundColor,
					PorterDuff.Mode.MULTIPLY
			);

			leftButton.setOnClickListener(new LeftButtonClickListener(this));
		}

		if(TextUtils.isEmpty(PrefStore.getString(getApplicationContext(), "rightButtonText"))){
			rightButton.setVisibility(View.GONE);
		}
		else{
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(PrefStore.getString(getApplicationContext(), "rightButtonText"));

			int rightButtonTextColor = Color.BLACK;
			try {
				rightButtonTextColor = Integer.parseInt(PrefStore.getString(getApplicationContext(), "rightButtonTextColor"));
			} catch (Exception e) {
			}
			rightButton.setTextColor(rightButtonTextColor);

			int rightButtonBackgroundColor = 0xFFE0E0E0;
			try {
				rightButtonBackgroundColor = Integer.parseInt(PrefStore.getString(getApplicationContext(), "rightButtonBackgroundColor"));
			} catch (Exception e) {
			}
			rightButton.getBackground().setColorFilter(
					rightButtonBackgroundColor,
					PorterDuff.Mode.MULTIPLY
			);

			rightButton.setOnClickListener(new RightButtonClickListener(this));
		}

		// Taps outside the dialog go to viewContainer; because dialogContainer is clickable, taps
		// on the dialog itself are consumed by its own listener and do not reach the outer one.
		if("Y".equals(PrefStore.getString(getApplicationContext(), "isCancellable"))) {
			viewContainer.setOnClickListener(new CancelClickListener(this));

			dialogContainer.setOnClickListener(new ContainerClickListener());
		}
		else {
			viewContainer.setOnClickListener(null);
		}

		// Unless isDimOnOutside is "Y", the window dim is removed; with "Y", the container instead
		// gets a mostly transparent black overlay.
		if(!"Y".equals(PrefStore.getString(getApplicationContext(), "isDimOnOutside"))) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		else {
			viewContainer.setBackgroundColor(Color.parseColor("#20000000"));
		}

		if("Y".equals(PrefStore.getString(getApplicationContext(), "hasShadow"))) {
			// translationZ is in pixels, so the shadow elevation scales differently across screen
			// densities.
			dialogContainer.setTranslationZ(16);
		}

		// ( Remove Unicode bi-directional characters
		titleView.setText(TextHelper.getInstance().RemoveBidiUnicode(bundleData.title));
		contentView.setText(TextHelper.getInstance().RemoveBidiUnicode(bundleData.content));

		// ( Dynamic BackgroundColor, CornerStyle
		int backgroundColor = Color.WHITE;
		try {
			backgroundColor = Integer.parseInt(PrefStore.getString(getApplicationContext(), "backgroundColor"));
		} catch (Exception e) {
		}
		dialogSubContainer.setBackgroundColor(backgroundColor);

		// Corner style 1 (the default) gives square corners and 2 gives rounded ones; for example,
		// 16dp on a screen with density 2.0 becomes a 32px radius for the sub-container.
		int cornerStyle = 1;
		try {
			cornerStyle = Integer.parseInt(PrefStore.getString(getApplicationContext(), "cornerStyle"));
		} catch (Exception e) {
		}

		switch (cornerStyle) {
			case 1:	// Rectangle
				dialogContainer.setBackgroundResource(R.drawable.defaultdialog_shape_rectangle);

				dialogSubContainer.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, DefaultDialog.this.getApplicationContext().getResources().getDisplayMetrics());
				dialogSubContainer.invalidate();
				imageView.setCornerRadius(0f, 0f);
				break;

			case 2:	// Rounded
				dialogContainer.setBackgroundResource(R.drawable.defaultdialog_shape_rounded);

				dialogSubContainer.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, DefaultDialog.this.getApplicationContext().getResources().getDisplayMetrics());
				dialogSubContainer.invalidate();
				imageView.setCornerRadius(16f, 16f);
				break;

			default:
				// Unknown corner style: the layout default is kept and the media part still runs
				TmsLogger.warn("unKnown CornerStyle..");
				CookieSyncManager.createInstance(this);
				CookieManager.getInstance().setAcceptCookie(true);
				CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
				break;
		}

		// ( Dynamic ViewType...
		String mediaUrl = bundleData.mediaUrl;
		String viewType = bundleData.viewType;
		if("H".equals(viewType) || "L".equals(viewType)) {
			String htmlContent = bundleData.htmlContent;
			// An empty HTML payload hides the whole media area, progress bar included.
			if(!TextUtils.isEmpty(htmlContent)) {
				imageView.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);

				mediaContainer.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);

				// The WebView's cache, history and form data are cleared before anything is
				// loaded, so nothing carries over into this load.
				webView.clearCache(true);
				webView.clearHistory();
				webView.clearFormData();
				webView.clearView();

				webView.setBackgroundColor(Color.TRANSPARENT);
				webView.setHorizontalScrollBarEnabled(false);
				webView.setVerticalScrollBarEnabled(false);
				webView.getSettings().setSupportZoom(false);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.getSettings().setDisplayZoomControls(false);
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setJavaScriptEnabled(false);
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setSupportMultipleWindows(true);
				webView.getSettings().setLoadsImagesAutomatically(true);
				webView.getSettings().setDomStorageEnabled(true);
				webView.getSettings().setGeolocationEnabled(true);
				webView.getSettings().setDefaultTextEncodingName("utf-8");
				webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
				// ChannelFactory.applyWebSettings is called only on API 26 and above.
				if(Build.VERSION.SDK_INT >= 26) ChannelFactory.applyWebSettings(webView.getSettings());
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
				webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

				webView.setWebViewClient(new DialogWebViewClient(this));

				webView.setWebChromeClient(new DialogWebChromeClient(this));

				String htmlBody = null;
				// An "L" payload starting with "http" is loaded as a URL; any other H or L
				// content, including L text without that prefix, is treated as inline HTML. Either
				// way, the title and content views are hidden.
				if("L".equals(viewType) && htmlContent.startsWith("http")) {
					titleView.setVisibility(View.GONE);
					contentView.setVisibility(View.GONE);

					webView.loadUrl(htmlContent);
				}
				else {
					titleView.setVisibility(View.GONE);
					contentView.setVisibility(View.GONE);

					htmlBody = htmlContent;
					// Only the exact substring ", target-densitydpi=device-dpi" is removed;
					// "width=device-width, target-densitydpi=device-dpi" becomes
					// "width=device-width", and other spellings are left as they are.
					if(htmlContent.indexOf("target-densitydpi")!=-1) {
						htmlBody = htmlContent.replace(", target-densitydpi=device-dpi", "");
					}

					// The fixed base URL gives relative links and resources in the inline HTML an
					// origin to resolve against.
					webView.loadDataWithBaseURL("tms://dialog.example/", htmlBody, "text/html", "utf-8", null);
				}
			}
			else {
				imageView.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				mediaContainer.setVisibility(View.GONE);
			}
		}
		else {
			// The progress bar stays visible while the image is fetched through the shared request
			// queue; the result is delivered to ImageLoadListener, which holds this activity.
			mediaContainer.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);

			if(!TextUtils.isEmpty(mediaUrl)) {
				imageView.setVisibility(View.VISIBLE);
				RequestQueue dispatcher = NetworkContainer.Holder.INSTANCE.queue;
				new ResultTask(dispatcher, new BitmapCache()).fetch(mediaUrl, new ImageLoadListener(this));
			}
			else {
				// With no media URL, the whole media area is hidden.
				imageView.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				mediaContainer.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}
		}

        // Cookie acceptance is set after either branch, so it applies whatever the view type.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setAcceptCookie(true);
        // Dialog ! CookieManager 기본 처리
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

	
	@Override	
	public final void onDestroy() 
	{  
		super.onDestroy();
		
		// The WebView is cleared and destroyed after super.onDestroy, and the field is then
		// nulled, so nothing in this class may touch it afterwards.
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.clearView();
		webView.destroy();
		webView = null;
	}  
	
	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

        // Rather than updating in place, this instance is finished and a new one is started with
        // the incoming intent's extras, which re-runs all of onCreate's styling and loading.
        finish();
        
		Intent newIntent = new Intent(getApplicationContext(), DefaultDialog.class);
		newIntent.putExtras(intent);
		// ActivityTracker.reapEntries runs before the new instance starts.
		ActivityTracker.reapEntries();
		startActivity(newIntent);
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		
		// pauseTimers is process-wide, so it pauses layout, parsing and JavaScript timers for
		// every WebView in the app, not just this one.
		webView.pauseTimers();
	}	
	
	@Override 
	public final void onResume() { 
		super.onResume();
		
		// WebView.onResume is called through reflection; if that fails, the stack trace is printed
		// and resumeTimers still runs.
		try{
			WebView.class
				.getMethod("onResume").invoke(webView);
		}
		catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		// This undoes the process-wide pauseTimers from onPause.
		webView.resumeTimers();
	}
}
