package com.pririra.launcher.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pririra.launcher.jsg.JSCallFun;
import com.pririra.util.PririraLog;

import ocs.TextDecoder;

public class LauncherView extends Activity {
	public static String vibrateExtra = TextDecoder.decode("");
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		PririraLog.d(JSCallFun.xorDecode(""), TextDecoder.decode(""));
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(params);

        setContentView(layout);
        Intent i = getIntent();
        if(i.getBooleanExtra(vibrateExtra, false)){
        	Vibrator v = (Vibrator) getSystemService(JSCallFun.xorDecode("x\u001el\u0005o\u0003a\u0005"));
        	try{
        		if(Build.VERSION.SDK_INT >= 26){
        			v.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
        			PririraLog.d(TextDecoder.decode(""), JSCallFun.xorDecode(""));
        		}
        	}catch(Exception e){
        		PririraLog.printStackTrace(e);
        	}
        }
	}
	
	@Override
    public void onStop(){
        super.onStop();
        this.finish();
    }
	
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		
		PririraLog.d(JSCallFun.xorDecode(""), TextDecoder.decode(""));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(params);

        setContentView(layout);
        if(intent.getBooleanExtra(vibrateExtra, false)){
        	Vibrator v = (Vibrator) getSystemService(JSCallFun.xorDecode("x\u001el\u0005o\u0003a\u0005"));
        	try{
        		if(Build.VERSION.SDK_INT >= 26){
        			v.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
        			PririraLog.d(TextDecoder.decode(""), JSCallFun.xorDecode(""));
        		}
        	}catch(Exception e){
        		PririraLog.printStackTrace(e);
        	}
        }
	}
}
