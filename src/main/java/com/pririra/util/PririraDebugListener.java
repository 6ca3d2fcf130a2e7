/*
 * Callback that receives one debug text message for each call.
 */
package com.pririra.util;

public interface PririraDebugListener {
	void onDebugMessage(String message);
}
