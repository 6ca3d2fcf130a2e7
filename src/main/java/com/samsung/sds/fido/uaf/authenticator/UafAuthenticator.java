/*
 * Runs one UAF authenticator operation on a background thread and reports its status and response
 * bytes through a listener. authenticatorOperation stores the listener in a static field, builds a
 * task with UafClientTask.create and hands it to a new single-thread executor. The task's callback
 * reads the static field when the operation finishes, so the listener it calls is the one most
 * recently passed to authenticatorOperation.
 */
package com.samsung.sds.fido.uaf.authenticator;

import android.content.Context;


import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.UafClientTask;

/*
 * Authenticator call
 */
public class UafAuthenticator {
    
    private final static String TAG=UafAuthenticator.class.getSimpleName();

    // Decoded strings, filled on first use
    public static final String[] cachedStrings = new String[3];

    public interface authenticatorResponseListener {
        void onAuthenticatorOperationFinished(short statusCode, byte[] cmdResponse);
    }
    
    /**
     * Returns true as soon as the task has been queued. The outcome arrives later through the
     * listener, so the return value says nothing about whether the operation succeeded.
     */
    public static boolean authenticatorOperation(Context appContext, String operation, byte[] bCmdRequest, final authenticatorResponseListener authenticatorResponseListener) {
        

        Runnable uafTLClientTask;

        String messagePrefix = cachedStrings[0];
        if (messagePrefix == null) {
            messagePrefix = String.valueOf(xorDecodeChars(""
                    .toCharArray(),
                    new char[]{}));
            cachedStrings[0] = messagePrefix;
        }
        new StringBuilder(messagePrefix);
        if (cachedStrings[1] == null) {
            cachedStrings[1] = String.valueOf(xorDecodeChars("".toCharArray(), new char[]{}));
        }
        if (cachedStrings[1] == null) {
            cachedStrings[1] = String.valueOf(xorDecodeChars("".toCharArray(), new char[]{}));
        }
        Objects.toString(authenticatorResponseListener);
        if (cachedStrings[2] == null) {
            cachedStrings[2] = String.valueOf(xorDecodeChars("".toCharArray(), new char[]{}));
        }

        // The listener is stored before the task is created and started, so the callback finds it
        // when the operation completes.
        mAuthenticatorResponseListener  = authenticatorResponseListener;
        
        uafTLClientTask = UafClientTask.create(appContext,operation,bCmdRequest,new UafClientTask.OperationListener() {
            @Override
            public final void onOperationFinished(short result, byte[] bAsmResponse) {
                // The null check allows a null listener to be passed, in which case the result is
                // dropped.
                if (mAuthenticatorResponseListener != null)
                    mAuthenticatorResponseListener.onAuthenticatorOperationFinished(result, bAsmResponse);
            }
        });
        
        // Each call creates its own executor. Calling shutdown right after execute still lets the
        // queued task run, and the worker thread ends once that task is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(uafTLClientTask);
        executor.shutdown();
        return true;
    }
    
    private static authenticatorResponseListener mAuthenticatorResponseListener = null;
    
    // XORs text in place with the repeating key
	public static char[] xorDecodeChars(char[] text, char[] key) {
		// This works the same way as StatusCode.xorDecodeChars: position i uses key[i %
		// key.length], and the text array is modified in place.
		char t = ' ';
		int j = 0;

		for (int i = 0; i < text.length; i++) {
			t = key[j];
			text[i] = (char) (text[i] ^ t);
			j++;
			if (j >= key.length)
				j = 0;
		}
		return text;
	}
}
