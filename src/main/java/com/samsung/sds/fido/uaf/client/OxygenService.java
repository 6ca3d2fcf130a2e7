/*
 * Local service that runs one UAF client operation per call to execute. The intent type string
 * selects an OperationFactory product, whose execute runs on the caller's thread. Clients reach
 * the service through LocalBinder, which hands back this same instance, so binding works only
 * inside the same process. The lifecycle overrides only log and defer to Service, except
 * onDestroy, which also releases UserInputWaiter and clears ProtocolCache so that singleton state
 * does not carry over into the next run.
 */
package com.samsung.sds.fido.uaf.client;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.samsung.sds.fido.uaf.client.operation.OperationArgs;
import com.samsung.sds.fido.uaf.client.operation.OperationFactory;
import com.samsung.sds.fido.uaf.client.common.Log;
import com.samsung.sds.fido.uaf.client.input.UserInputWaiter;
import com.samsung.sds.fido.uaf.client.protocol.ProtocolCache;

public class OxygenService extends Service {

    private static final String TAG = OxygenService.class.getSimpleName();

    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public OxygenService getService() {
            return OxygenService.this;
        }
    }

    /**
     * Switching on a null string throws NullPointerException. An unknown type is only logged: no
     * operation runs, and nothing is reported back from here.
     */
    public void execute(String uafIntentType, OperationArgs operationArgs) {
        switch (uafIntentType){
            case "DISCOVER":
                OperationFactory.createDiscover(operationArgs).execute();
                break;
            case "CHECK_POLICY":
                OperationFactory.createCheckPolicy(operationArgs).execute();
                break;
            case "UAF_OPERATION":
                OperationFactory.createUafOperation(operationArgs).execute();
                break;
            case "UAF_OPERATION_COMPLETION_STATUS":
                OperationFactory.createCompletionStatus(operationArgs).execute();
                break;
            default:
                Log.w(TAG, "Unsupported UAF Intent Type: " + uafIntentType);
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.v(TAG, "Enter onBind(" + intent + ")");
        return mBinder;
    }

    @Override
    public void onCreate() {
        Log.v(TAG, "Enter onCreate()");

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "Enter onDestroy()");

        super.onDestroy();

        // Runs after super.onDestroy, once per destruction of the service.
        UserInputWaiter.getInstance().release();
        ProtocolCache.getInstance().clear();
    }

    @Override
    public void onRebind(Intent intent) {
        Log.v(TAG, "Enter onRebind(" + intent + ")");

        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "Enter onStartCommand(" + intent + ", " + flags + ", " + startId + ")");

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.v(TAG, "Enter onUnbind(" + intent + ")");

        return super.onUnbind(intent);
    }
}
