/*
 * Builds a top bar as wide as the default display and 84 dp tall, filled from a layout resource
 * looked up by name, holding an icon, a seek bar and an image button. The seek bar and button
 * listeners are given this view. Outgoing messages go to an optional Handler set through
 * setHandler or the public field, reached from outside through the static postMessage and
 * postCode. clearReferences ends the view's use: afterwards the visibility setters return early
 * and messages are dropped.
 */
package com.pririra.launcher.visualars;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.pririra.launcher.LauncherLinker;
import com.pririra.util.ResourceUtil;

import ocs.TopLayoutButtonListener;
import app.launcher.SeekBarProgressListener;

public class VARSTopLayout extends LinearLayout{
	public static final int MSG_CODE_A = 40001;
	public static final int MSG_CODE_B = 40002;
	public static final int MSG_CODE_C = 40003;

	/**
	 * While this is null, sendMessage silently discards every code.
	 */
	public Handler handler;

	private Context context;
	private ImageView icon;
	private SeekBar seekBar;
	private ImageButton button;
	private FrameLayout container;

	private static final int HEIGHT_DP = 84;

	@SuppressLint("NewApi")
	public VARSTopLayout(Context context){
		super(context);
		this.context = context;

		WindowManager wm = (WindowManager) context.getSystemService(LauncherLinker.decode("window"));
		int width = wm.getDefaultDisplay().getWidth();
		// The dp height is converted to pixels and rounded by adding 0.5 before truncating. At
		// density 2.625, 84 dp gives 220.5 + 0.5, which is 221 px.
		this.setLayoutParams(new LinearLayout.LayoutParams(width, (int)(HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f)));

		// Inflating with attachToRoot false and then calling addView puts the container under this
		// bar, which lets the findViewById calls below find its children.
		container = (FrameLayout) LayoutInflater.from(context).inflate(ResourceUtil.getIdentifier(context,LauncherLinker.decode("pririra_visualars_top"), LauncherLinker.decode("layout")), this, false);
		addView(container);

		icon = (ImageView) findViewById(ResourceUtil.getIdentifier(context,LauncherLinker.decode("vars_top_icon"), LauncherLinker.decode("id")));
		icon.setVisibility(View.VISIBLE);

		seekBar = (SeekBar) findViewById(ResourceUtil.getIdentifier(context,LauncherLinker.decode("vars_top_seekbar"), LauncherLinker.decode("id")));
		seekBar.setVisibility(View.VISIBLE);
		if(Build.VERSION.SDK_INT >= 21){
			// setSplitTrack exists only from API 21, so older devices keep the default track.
			seekBar.setSplitTrack(false);
		}
		seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));

		button = (ImageButton) findViewById(ResourceUtil.getIdentifier(context,LauncherLinker.decode("vars_top_button"), LauncherLinker.decode("id")));
		button.setImageResource(ResourceUtil.getIdentifier(context,LauncherLinker.decode("pririra_visualars_hide"), LauncherLinker.decode("drawable")));
		button.setOnClickListener(new TopLayoutButtonListener(this));
	}

	/**
	 * INVISIBLE rather than GONE keeps the bar's layout space. The button image switches between
	 * the "hide" and "show" drawables to match the state.
	 */
	public void setControlsVisible(boolean visible){
		if(icon == null || seekBar == null || button == null){
			return;
		}

		int btnVisibility;
		int btnImgRes;
		if(visible){
			btnVisibility = View.VISIBLE;
			btnImgRes = ResourceUtil.getIdentifier(context,LauncherLinker.decode("pririra_visualars_hide"), LauncherLinker.decode("drawable"));
		}
		else{
			btnVisibility = View.INVISIBLE;
			btnImgRes = ResourceUtil.getIdentifier(context,LauncherLinker.decode("pririra_visualars_show"), LauncherLinker.decode("drawable"));
		}

		icon.setVisibility(btnVisibility);
		seekBar.setVisibility(btnVisibility);
		button.setImageResource(btnImgRes);
		button.setVisibility(btnVisibility);
	}

	/**
	 * Unlike setControlsVisible, this leaves the button's own visibility unchanged and only swaps
	 * its image, so the button stays on screen to bring the controls back.
	 */
	public void setControlsVisibleIconOnly(boolean visible){
		if(icon == null || seekBar == null || button == null){
			return;
		}

		int iconBtnVisibility;
		int iconBtnImgRes;
		if(visible){
			iconBtnVisibility = View.VISIBLE;
			iconBtnImgRes = ResourceUtil.getIdentifier(context,LauncherLinker.decode("pririra_visualars_hide"), LauncherLinker.decode("drawable"));
		}
		else{
			iconBtnVisibility = View.INVISIBLE;
			iconBtnImgRes = ResourceUtil.getIdentifier(context,LauncherLinker.decode("pririra_visualars_show"), LauncherLinker.decode("drawable"));
		}

		icon.setVisibility(iconBtnVisibility);
		seekBar.setVisibility(iconBtnVisibility);
		button.setImageResource(iconBtnImgRes);
	}

	private void sendCode(int code){
		sendMessage(code, null);
	}

	private void sendMessage(int code, Object obj){
		if(handler != null){
			// Message.obtain with the handler sets it as the target, and a null obj means the code
			// carries no payload.
			Message msg = Message.obtain(handler, code, obj);
			handler.sendMessage(msg);
		}
	}

	public void setProgressFraction(float f){
		// A fraction in 0..1 becomes 0..100 by truncation, so 0.257 sets progress 25. seekBar is
		// used without a null check, so this must not run after clearReferences.
		seekBar.setProgress((int)(f*100));
	}

	public static void postMessage(VARSTopLayout view, int code, Object obj){
		// These static entry points let outside code reach the private send methods. A null view
		// throws NullPointerException.
		view.sendMessage(code, obj);
	}

	public static void postCode(VARSTopLayout view, int code){
		view.sendCode(code);
	}

	// Drops held references so they can be garbage collected
	public void clearReferences(){
		handler = null;
		context = null;
		icon = null;
		seekBar = null;
		button = null;
		container = null;
	}

	public void setHandler(Handler h){
		handler = h;
	}
}
