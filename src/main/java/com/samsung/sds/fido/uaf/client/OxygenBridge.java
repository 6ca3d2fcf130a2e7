/*
 * Connects an incoming UAF intent to OxygenService and carries the outcome back to an
 * OxygenBridgeCallback. execute reads the intent type, starts OxygenService and binds to it. Once
 * the connection arrives, runService builds OperationArgs from the intent extras and runs the
 * operation on a one-off background thread. The operation calls back through sendProtocolResponse
 * or sendErrorCode, and either one forwards to mCallback and then unbinds and stops the service.
 * ASM requests from the operation go through AsmBridge, and the stored AsmOperationCallback
 * receives the answer.
 */
package com.samsung.sds.fido.uaf.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.samsung.sds.fido.uaf.asm.AsmBridge;
import com.samsung.sds.fido.uaf.asm.AsmBridgeCallback;
import com.samsung.sds.fido.uaf.client.protocol.asm.AsmOperationCallback;
import com.samsung.sds.fido.uaf.client.operation.ClientOperationCallback;
import com.samsung.sds.fido.uaf.client.operation.OperationArgs;
import com.samsung.sds.fido.uaf.client.common.Log;
import com.samsung.sds.fido.uaf.client.ui.AuthenticatorInfoMessage;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import checks.ArgumentChecks;
import app.startup.DetectorManager;

public class OxygenBridge implements AsmBridgeCallback, OxygenActivityHandler {

    private static final String TAG = OxygenBridge.class.getSimpleName();

    private Context mContext;
    /**
     * Set by execute before the service is bound, and read later by the worker thread in
     * runService.
     */
    private String mUafIntentType;
    private OxygenBridgeCallback mCallback;
    private Intent mIntent;

    /**
     * Holds the callback of the most recent sendAsmRequest; a second request replaces it before
     * the first answer arrives.
     */
    private AsmOperationCallback mAsmOperationCallback = null;

    private OxygenService mOxygenService = null;
    /**
     * Stays null until execute creates it, so stopOxygenService unbinds only once a bind was
     * attempted.
     */
    private ServiceConnection mConnection = null;

    public OxygenBridge(Context context, Intent intent, OxygenBridgeCallback callback) {
        mContext = context;
        mCallback = callback;
        mIntent = intent;
    }

    @Override
    public void showAuthenticatorSelector(List<AuthenticatorInfoMessage> aiList, ClientOperationCallback callback) {
        // UI is not needed
        callback.onResult(3);
    }

    @Override
    public void finishAsmActivity() {
    }

    /**
     * Reports 0 as the internal code. Like every result path here, it stops the service after
     * notifying, so each run ends with the first result.
     */
    public void sendErrorCode(short errorCode) {
        if (mCallback != null) {
            mCallback.onClientOperationFailed(errorCode, 0);
        }

        stopOxygenService();
    }

    @Override
    public void sendErrorCode(short errorCode, Integer internalErrorCode) {
        if (mCallback != null) {
            mCallback.onClientOperationFailed(errorCode, internalErrorCode);
        }

        stopOxygenService();
    }

    @Override
    public void sendProtocolResponse(String uafResponse) {
        if (mCallback != null) {
            mCallback.onClientOperationCompleted(uafResponse);
        }

        stopOxygenService();
    }

    private ServiceConnection newServiceConnection() {
        // The cast to LocalBinder holds only for an in-process bind to OxygenService.
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.v(TAG, "Enter onServiceConnected(" + name + ", " + service + ")");

                OxygenService.LocalBinder binder = (OxygenService.LocalBinder) service;
                mOxygenService = binder.getService();
                if (mOxygenService != null) {
                    runService();
                } else {
                    final int internalErrorCode = 0x30021;
                    Log.e(TAG, "Occurred an error : " + Integer.toHexString(internalErrorCode));
                    // sendErrorCode also tears the service down, so a null service leaves nothing
                    // running.
                    OxygenBridge.this.sendErrorCode((short) 255, internalErrorCode);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.v(TAG, "Enter onServiceDisconnected(" + name + ")");

                mOxygenService = null;
                final int internalErrorCode = 0x30024;
                Log.e(TAG, "Occurred an error : " + Integer.toHexString(internalErrorCode));
                OxygenBridge.this.sendErrorCode((short) 255, internalErrorCode);
            }
        };
    }

    private void runService() {
        Log.v(TAG, "Enter runService()");
        
        // A missing responseCode extra defaults to 1200, while missing string extras arrive as
        // null.
        final OperationArgs operationArgs = new OperationArgs(mContext,
                                                              OxygenBridge.this,
                                                              mIntent.getStringExtra("message"),
                                                              mIntent.getStringExtra("origin"),
                                                              mIntent.getStringExtra("channelBindings"),
                                                              mIntent.getShortExtra("responseCode", (short) 1200),
                                                              mContext.getPackageName());

        // A new single-thread executor is created on each call. Calling shutdown right after
        // submitting lets the queued task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mOxygenService.execute(mUafIntentType, operationArgs);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Invalid OperationArgs: " + operationArgs + ", Message: " + e.getMessage());
                    final int internalErrorCode = 0x30032;
                    Log.e(TAG, "Occurred an error : " + Integer.toHexString(internalErrorCode));
                    OxygenBridge.this.sendErrorCode((short) 255, internalErrorCode);
                } catch (Exception e) {
                    // Falls back to the stack trace when the exception has no message, so the log
                    // line is never just "null".
                    String message = (e.getMessage() != null) ? e.getMessage() : Log.getStackTraceString(e);
                    Log.e(TAG, message);
                    final int internalErrorCode = 0x30032;
                    Log.e(TAG, "Occurred an error : " + Integer.toHexString(internalErrorCode));
                    OxygenBridge.this.sendErrorCode((short) 255, internalErrorCode);
                }
            }
        });
        executor.shutdown();
    }

    private void stopOxygenService() {
        // The service was both started and bound, so unbinding alone would leave it running;
        // stopService is needed too. Exceptions are only logged so that a result already delivered
        // is not disturbed.
        try {
            if (mConnection != null) {
                mContext.unbindService(mConnection);
            }

            boolean stopped = mContext.stopService(new Intent(mContext, OxygenService.class));
            // stopService returns false when the service is no longer running, for example on a
            // second teardown.
            if (!stopped) {
                Log.w(TAG, "Failed to force stop Oxygen Service");
            }
        } catch (SecurityException | IllegalArgumentException | NullPointerException e) {
            Log.e(TAG, "Message: " + e.getMessage());
        }
    }

    @Override
    public void sendAsmRequest(String asmRequest, ComponentName componentName, AsmOperationCallback callback) {
        Log.v(TAG, "Enter sendAsmRequest(" + asmRequest + ", " + componentName + ", " + callback + ")");

        ArgumentChecks.checkArgument("request should never be null", asmRequest != null);
        ArgumentChecks.checkArgument("componentName should never be null", componentName != null);
        ArgumentChecks.checkArgument("callback should never be null", callback != null);

        mAsmOperationCallback = callback;

        AsmBridge bridge = new AsmBridge(mContext, asmRequest, this);
        bridge.execute();
    }

    @Override
    public void onAsmOperationCompleted(String asmResponse) {
        mAsmOperationCallback.onResponse(asmResponse);
    }

    /**
     * A missing UAFIntentType makes this return without starting anything and without calling
     * mCallback.
     */
    public void execute() {
        mUafIntentType = mIntent.getStringExtra("UAFIntentType");
        if (mUafIntentType == null) {
            return;
        }

        Intent oxyginService = new Intent(mContext, OxygenService.class);
        try {
            // failures of the start hook are ignored
            try {
                DetectorManager.onBeforeLaunch();
            } catch (Exception ignored) {
            }

            // startService returns null when no matching service is found. Starting the service
            // before binding keeps it alive until stopOxygenService stops it explicitly.
            if (mContext.startService(oxyginService) == null) {
                Log.e(TAG, "Failed to startService(" + oxyginService + ")");

                final int internalErrorCode = 0x30022;
                Log.e(TAG, "Occurred an error : " + Integer.toHexString(internalErrorCode));
                this.sendErrorCode((short) 255, internalErrorCode);
                return;
            }
            // Assigned before bindService so that the failure path below can unbind it.
            mConnection = newServiceConnection();
            
            boolean isBinded = mContext.bindService(oxyginService, mConnection, Context.BIND_AUTO_CREATE);

            if (!isBinded) {
                Log.e(TAG, "Failed to bindService(" + oxyginService + ", " + mConnection + ", Context.BIND_AUTO_CREATE)");
                // sendErrorCode calls stopOxygenService again, so the second stopService may
                // return false and log a warning.
                stopOxygenService();

                final int internalErrorCode = 0x30023;
                Log.e(TAG, "Occurred an error : " + Integer.toHexString(internalErrorCode));
                this.sendErrorCode((short) 255, internalErrorCode);
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Message: " + e.getMessage());
            final int internalErrorCode = 0x30031;
            Log.e(TAG,  "Occurred an error : " + Integer.toHexString(internalErrorCode));
            this.sendErrorCode((short) 255, internalErrorCode);
        } catch (IllegalStateException e) {
            Log.e(TAG, "Message: " + e.getMessage());

            final int internalErrorCode = 0x30034;
            Log.e(TAG,  "Occurred an error : " + Integer.toHexString(internalErrorCode));
            this.sendErrorCode((short) 255, internalErrorCode);
        }
    }
}
