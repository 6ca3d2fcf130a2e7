/*
 * Exposes methods that JavaScript in a WebView can call through @JavascriptInterface, turning each
 * call into either a direct answer, a static LauncherBridge call, or a Message posted to the
 * Handler from LauncherBridge.getHandler(). The view-related calls send codes 1004, 1005, 1006, 4
 * and 5, and the size and data calls wrap their argument in a GuideViewInfo inside a
 * GuideViewMessage as the payload. xorDecode is a separate static string helper.
 */
package com.pririra.launcher.jsg;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.pririra.util.PririraLog;

import app.launcher.util.StringUtils;

import ocs.StringDecoder;
import ocs.LauncherBridge;
import ocs.GuideViewMessage;
import ocs.GuideViewInfo;

public class JSCallFun{
    private Context mContext;

	private Activity mActivity;

	public JSCallFun(Activity activity){
		this.mActivity = activity;
	}

	public JSCallFun(Context context){
		this.mContext = context;
	}

	@JavascriptInterface
	public boolean isSupportCropWebVoice(){
		return true;
	}

	@JavascriptInterface
	public void isVisibleWVWebView(){
		LauncherBridge.checkWebViewVisible();
	}

	@JavascriptInterface
	public void isSupportWVWebViewCheckStatus(){
		LauncherBridge.checkWebViewStatus();
	}

	@JavascriptInterface
	public void executeApplication(String pkgName, String action, String extra, String isBrowerSkip){
		// An empty pkgName returns before anything is launched or reported back.
		if(StringUtils.isEmpty(pkgName)){
			return;
		}

		boolean isInstalled = LauncherBridge.executeApplication(pkgName, action, extra);

		// Boolean.parseBoolean is true only for "true" in any case. When a skip is asked for, the
		// browser is closed only if the launch returned true, and no result is sent. Otherwise the
		// result goes back as the string "true" or "false".
		if(!StringUtils.isEmpty(isBrowerSkip) && Boolean.parseBoolean(isBrowerSkip)){
			if(isInstalled){
				LauncherBridge.finishBrowser();
			}
		}
		else{
			LauncherBridge.sendExecuteResult(Boolean.toString(isInstalled));
		}
	}

	@JavascriptInterface
	public void executeBrowser(String url, String isFullScreen){
		if(StringUtils.isEmpty(url)){
			return;
		}

		// A null or non-"true" isFullScreen parses as false.
		LauncherBridge.executeBrowser(url, Boolean.parseBoolean(isFullScreen));
	}

	@JavascriptInterface
	public void setCaptureOn(){
		PririraLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
		Handler mHandler = LauncherBridge.getHandler();
		// When no handler is registered, the call is dropped without any log of failure, and the
		// same holds for each handler-based method below.
		if(mHandler != null){
			mHandler.sendMessage(Message.obtain(mHandler, 1004, null));
		}
	}

	@JavascriptInterface
	public void setCaptureOff(){
		PririraLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
		Handler mHandler = LauncherBridge.getHandler();
		if(mHandler != null){
			mHandler.sendMessage(Message.obtain(mHandler, 1005, null));
		}
	}

	@JavascriptInterface
	public void adjustViewSize(String size){
		PririraLog.d(StringDecoder.decode(""), StringDecoder.decode("") + size);
		Handler mHandler = LauncherBridge.getHandler();
		if(mHandler != null){
			GuideViewInfo vo = new GuideViewInfo(null, true);
			vo.setSize(size);

			GuideViewMessage po = new GuideViewMessage();
			po.setViewInfo(vo);

			// The size string travels unparsed inside the GuideViewInfo, so the receiving handler
			// must interpret its format.
			mHandler.sendMessage(Message.obtain(mHandler, 1006, po));
		}
	}

	@JavascriptInterface
	public void showView(String json){
		PririraLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
		Handler mHandler = LauncherBridge.getHandler();
		if(mHandler != null){
			GuideViewInfo vo = new GuideViewInfo(null, true);
			vo.setViewData(json);

			GuideViewMessage po = new GuideViewMessage();
			po.setViewInfo(vo);

			mHandler.sendMessage(Message.obtain(mHandler, 4, po));
		}
	}

	@JavascriptInterface
	public void hideView(){
		PririraLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
		Handler mHandler = LauncherBridge.getHandler();
		if(mHandler != null){
			mHandler.sendMessage(Message.obtain(mHandler, 5, null));
		}
	}

	// Alternating XOR keys from the end of the string: 0x77 on the last char, 0x0E on the one before.
	public static String xorDecode(String value){
		int length = value.length();
    	char[] chars = new char[length];
    	// i starts at the last index and steps down by two, so keys alternate from the end. For
    	// length 3, index 2 gets 0x77, index 1 gets 0x0E, and index 0 gets 0x77. An empty string
    	// skips the loop and returns "".
    	for(int i = length - 1;i >= 0;i-=2){
    		chars[i] = (char)(value.charAt(i) ^ 0x77);
    		// With an odd length the loop ends at i == 0, and this guard stops a write to index
    		// -1.
    		if(i > 0){
    			chars[i-1] = (char)(value.charAt(i-1) ^ 0x0E);
    		}
    	}

    	String str = new String(chars);
    	return str;
    }
}
