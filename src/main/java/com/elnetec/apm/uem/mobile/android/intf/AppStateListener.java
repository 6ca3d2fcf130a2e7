package com.elnetec.apm.uem.mobile.android.intf;

/**
 * Told when the application goes into the background or returns to the foreground.
 */
public interface AppStateListener {
	public void onAppGoesFg();

	public void onAppGoesBg();
}
