package com.pririra.launcher.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.LinearLayout;

import com.pririra.launcher.jsg.JSCallFun;
import com.pririra.util.PririraLog;

import ocs.TextUtil;

public class LauncherView extends Activity {

	public static String vibrateExtra = TextUtil.decode("");

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PririraLog.d(JSCallFun.decode(""),(TextUtil.decode("")));
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout newLayout = new LinearLayout(this);
		newLayout.setLayoutParams(param);
		this.setContentView(newLayout);

		boolean vibrate = getIntent().getBooleanExtra(vibrateExtra, false);

		if (vibrate) {
			Vibrator v = (Vibrator) getSystemService(JSCallFun.decode(""));
			try {
				// Vibrate for 300 milliseconds
				if (Build.VERSION.SDK_INT >= 26) {
					v.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
					PririraLog.d((TextUtil.decode("")), JSCallFun.decode(""));
				}
			} catch (Exception e) {
				PririraLog.printStackTrace(e);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		finish();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PririraLog.d(JSCallFun.decode(""),(TextUtil.decode("")));
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout newLayout = new LinearLayout(this);
		newLayout.setLayoutParams(param);
		this.setContentView(newLayout);

		boolean vibrate = intent.getBooleanExtra(vibrateExtra, false);
		if (vibrate) {
			Vibrator v = (Vibrator) getSystemService(JSCallFun.decode(""));
			try {
				// Vibrate for 300 milliseconds
				if (Build.VERSION.SDK_INT >= 26) {
					v.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
					PririraLog.d((TextUtil.decode("")), JSCallFun.decode(""));
				}
			} catch (Exception e) {
				PririraLog.printStackTrace(e);
			}
		}
	}

}
