/*
 * Declares the callbacks a hybrid web view host implements: opening or closing browsers, popups
 * and windows, reporting page moves and page loads, several actions taking a URL or JSON payload,
 * and a generic dispatch taking an int code and varargs.
 */
package com.belrelor.shopping.hybrid;

import org.json.JSONObject;

public interface ShpWebviewCallback {

	public void openBrowser(String url);

	public void openPopup(String url);

	public void closePopup();

	public void openWindow(String url);

	public void openAppWindow(String url);

	public void sappLgotAk();

	public void sappLgnAk(String redirectUrl);

	public void sappVoiceAk();

	public void sappPcrtCopy();

	public void sappPcrtRgAk(JSONObject json);

	public void sappPbcrtAk(JSONObject json);

	public void onMoveScriptPage(String url, String script);

	public void onMovePage(String url);

	public void onPageFinished(String url);

	/**
	 * Generic entry point keyed by an int code, with arguments and result passed as untyped
	 * Objects.
	 */
	public Object dispatch(int actionStr, Object...objects);

}
