/*
 * Builds an Intent for an external FIDO UAF client activity, launches it, and turns the Intent
 * that comes back into a callback result. The constructors fill one Intent with the action, MIME
 * type, target component and a UAFIntentType extra, and the longer overloads add the message JSON,
 * a response code or channel bindings. execute starts the activity from the Activity given to the
 * constructor, using the request code; the host must then pass its onActivityResult data to
 * setResult, which checks the reply and calls either handleSuccess or the error callback.
 * executeForCallback instead hands the Intent to OxygenBridge, and the two bridge callback methods
 * forward to the same OperationCallback.
 */
package com.samsung.sds.fido.uaf.client.sdk.operation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.samsung.sds.fido.uaf.client.OxygenBridge;
import com.samsung.sds.fido.uaf.client.OxygenBridgeCallback;
import com.samsung.sds.fido.uaf.client.common.Log;
import com.samsung.sds.fido.uaf.message.protocol.UafMessage;

import app.startup.DetectorManager;

/**
 * Subclasses supply getTag, and they override getUafIntentType and handleSuccess when they expect
 * a reply from the client.
 */
abstract class AbstractOperation implements Operation, OxygenBridgeCallback {
    private static final String sClientIntentType = "application/fido.uaf_client+json";
    private static final String sClientIntentAction = "org.fidoalliance.intent.FIDO_OPERATION";
    private static final String sSecClientPackageName = "com.sec.android.fido.uaf.client";
    private static final String sSdsClientPackageName = "com.samsung.sds.fido.uaf.client";
    private static final String sClientClassName = ".OxygenActivity";
    /**
     * Static, so it is shared by every operation: each Activity constructor recomputes it, a
     * Context constructor sets it only while it is still null, and getErrorCode checks replies
     * against it.
     */
    private static ComponentName sClientComponentName;
    /**
     * Stays 0 until setRequestCode is called; only startActivityForResult uses it.
     */
    private int mRequestCode;
    private Activity mActivity;
    private Context mContext; // this is used only for OxygenBridge
    private OperationCallback mOperationCallback = null;
    private Intent mIntent;

    public AbstractOperation(Activity activity, String uafIntentType) {
        mActivity = activity;
        // mActivity is already set at this point, so the lookup goes through this activity's
        // PackageManager.
        sClientComponentName = getClientComponentName();
        mIntent = new Intent(sClientIntentAction);
        mIntent.setType(sClientIntentType);
        mIntent.setComponent(sClientComponentName);
        mIntent.putExtra("UAFIntentType", uafIntentType);
    }

    public AbstractOperation(Context context, String uafIntentType) {
        mContext = context;
        // mActivity is null in this constructor, so the lookup would give the SDS client; an
        // existing value chosen earlier by an Activity-based operation is kept.
        if (sClientComponentName == null) {
            sClientComponentName = getClientComponentName();
        }
        mIntent = new Intent(sClientIntentAction);
        mIntent.setType(sClientIntentType);
        mIntent.setComponent(sClientComponentName);
        mIntent.putExtra("UAFIntentType", uafIntentType);
    }

    public AbstractOperation(Activity activity, String uafIntentType, UafMessage message) {
        this(activity, uafIntentType);
        mIntent.putExtra("message", message.toJson());
    }

    public AbstractOperation(Context context, String uafIntentType, UafMessage message) {
        this(context, uafIntentType);
        mIntent.putExtra("message", message.toJson());
    }

    public AbstractOperation(Activity activity, String uafIntentType, UafMessage message, int responseCode) {
        this(activity, uafIntentType, message);
        // The cast keeps only the low 16 bits, so 200 stays 200 but 70000 becomes 4464.
        mIntent.putExtra("responseCode", (short) responseCode);
    }

    public AbstractOperation(Context context, String uafIntentType, UafMessage message, int responseCode) {
        this(context, uafIntentType, message);
        mIntent.putExtra("responseCode", (short) responseCode);
    }

    public AbstractOperation(Activity activity, String uafIntentType, UafMessage message, String channelBinding) {
        this(activity, uafIntentType, message);
        mIntent.putExtra("channelBindings", channelBinding);
    }

    public AbstractOperation(Context context, String uafIntentType, UafMessage message, String channelBinding) {
        this(context, uafIntentType, message);
        mIntent.putExtra("channelBindings", channelBinding);
    }


    public abstract String getTag();

    /**
     * The base version throws. getErrorCode calls it for every non-null reply, so an operation
     * that gets results must override it with the reply type it expects.
     */
    public String getUafIntentType() {
        throw new UnsupportedOperationException();
    }

    /**
     * For example, when the com.sec package is installed, the result is that package with the
     * class com.sec.android.fido.uaf.client.OxygenActivity; otherwise the com.samsung.sds names
     * are used.
     */
    private ComponentName getClientComponentName() {
        if (mActivity != null) {
            String packageName = getClientPackageName(mActivity.getPackageManager());
            return new ComponentName(packageName, packageName + sClientClassName);
        } else {
            return new ComponentName(sSdsClientPackageName, sSdsClientPackageName + sClientClassName);
        }
    }

    private String getClientPackageName(PackageManager packageManager) {
        try {
            // getApplicationInfo throws NameNotFoundException when the package is not installed,
            // and the catch then falls back to the SDS client.
            return packageManager.getApplicationInfo(sSecClientPackageName, 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(getTag(), e.getMessage());
            return sSdsClientPackageName;
        }
    }

    /**
     * Gives 255 for any reply it rejects; it gives 0 only when the client itself sends errorCode
     * 0.
     */
    private short getErrorCode(Intent data) {
        if (data == null) {
            Log.d(getTag(), "Intent data is null");
            return 255;
        } else {
            String intentType = data.getStringExtra("UAFIntentType");
            // The reply type must match this operation's expected type, for example
            // DISCOVER_RESULT for Discover.
            if (intentType == null || !intentType.equals(getUafIntentType())) {
                Log.d(getTag(), "UafIntentType is null, non-supported intentType or not same intent type with request.");
                return 255;
            }
            String componentName = data.getStringExtra("componentName");
            // The client must send back exactly the string that sClientComponentName.toString()
            // produces, so a reply from a different client package is rejected.
            if (componentName == null || !componentName.equals(sClientComponentName.toString())) {
                Log.d(getTag(), "Component name is not sds fido client.");
                return 255;
            } else {
                // A reply that passes both checks but has no errorCode extra still counts as error
                // 255.
                return data.getShortExtra("errorCode", (short) 255);
            }
        }
    }

    /**
     * Returns a string of Extras data. `null` type data is excluded.
     *
     * @param intent {@link android.content.Intent}
     * @return intent bundle strings that is separated by line.
     */
    public String getExtrasString(Intent intent) {
        String intentDump = "";

        if (intent == null) {
            Log.v(getTag(), "intent is null");
            return "";
        }

        try {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return "";
            }

            // Each non-null extra becomes one line of the form key: value.
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value == null) {
                    continue;
                }

                intentDump += key + ": " + value.toString() + "\n";
            }
        } catch (Exception e) {
            Log.w(getTag(), "Message: " + e.getMessage());
            // Any exception throws away the partial dump and puts this fixed text in its place.
            intentDump = "Intend dump failure";
        }

        return intentDump;
    }

    @Override
    public void setResult(int requestCode, int resultCode, Intent data) {
        Log.v(getTag(), "setResult requestCode: " + requestCode + ", resultCode: " + resultCode + ", IntentData:\n" + getExtrasString(data));

        short errorCode = getErrorCode(data);
        // Both conditions must hold for success. With errorCode 0 and RESULT_CANCELED, onError(0,
        // status) is called; with errorCode 255, onError is called whatever the result code is.
        if (errorCode != 0 || Activity.RESULT_OK != resultCode) {
            // The status code comes from the nexsignStatusCode extra and is 0 when there is no
            // data or no such extra.
            invokeOnError(errorCode, data != null ? data.getIntExtra("nexsignStatusCode", 0) : 0);
        } else {
            handleSuccess(data);
        }
    }

    /**
     * The base version throws; an operation that reports success must override it.
     */
    public void handleSuccess(Intent data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Operation setOrigin(String origin) {
        // The value travels only as an Intent extra, so it must be set before execute or
        // executeForCallback to reach the client.
        mIntent.putExtra("origin", origin);
        return this;
    }

    /**
     * execute operation
     *
     * @return whether this operation has been launched successfully
     */
    @Override
    public boolean execute() {
        // This is the default path and expects a reply through setResult; a subclass can override
        // it to launch without waiting for a result.
        return startActivityForResult();
    }

    @Override
    public boolean executeForCallback() {
        // Uses mContext, which only the Context constructors set.
        OxygenBridge oxygenBridge = new OxygenBridge(mContext, mIntent, this);
        oxygenBridge.execute();
        return true;
    }

    /**
     * Start activity to get the result of {@link android.app.Activity#setResult(int, android.content.Intent)}
     *
     * @return whether the activity is started successfully, return true if SUCCESS
     */
    public boolean startActivityForResult() {
        Log.v(getTag(), "startActivityForResult IntentData:\n" + getExtrasString(mIntent));

        try {
            try {
                // Any failure here is swallowed so the launch still goes ahead.
                DetectorManager.onBeforeLaunch();
            } catch (Exception e) {
                // ignored
            }
            // This needs the Activity constructor. The host later matches mRequestCode in
            // onActivityResult before passing the data to setResult.
            mActivity.startActivityForResult(mIntent, mRequestCode);
        } catch (ActivityNotFoundException e) {
            Log.e(getTag(), "There is no available FIDO client on this system.");
            return false;
        }

        return true;
    }

    /**
     * Start activity to don't get the result of {@link android.app.Activity#setResult(int, android.content.Intent)}
     *
     * @return whether the activity is started successfully, return true if SUCCESS
     */
    public boolean startActivity() {
        Log.v(getTag(), "startActivity IntentData:\n" + getExtrasString(mIntent));

        try {
            try {
                DetectorManager.onBeforeLaunch();
            } catch (Exception e) {
                // ignored
            }
            // Nothing comes back from this launch, so setResult is never triggered and no callback
            // runs.
            mActivity.startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            Log.e(getTag(), "There is no available FIDO client on this system.");
            return false;
        }

        return true;
    }

    @Override
    public Operation setRequestCode(int requestCode) {
        // Returns this so it can be chained after the factory call, as in
        // setRequestCode(...).setOrigin(...).
        mRequestCode = requestCode;

        return this;
    }

    public void invokeOnComplete(final String response) {
        // The callback is called directly, so a non-null callback must be set through setCallback
        // before any result arrives.
        mOperationCallback.onComplete(response);
    }

    public void invokeOnError(final short errCode, final int statusCode) {
        mOperationCallback.onError(errCode, statusCode);
    }

    public void setCallback(OperationCallback callback) {
        this.mOperationCallback = callback;
    }

    @Override
    public void onClientOperationCompleted(String response) {
        // OxygenBridge results bypass setResult and go straight to the configured callback.
        invokeOnComplete(response);
    }

    @Override
    public void onClientOperationFailed(short errorCode, int statusCode) {
        invokeOnError(errorCode, statusCode);
    }
}
