package com.samsung.sds.fido.uaf.client.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.samsung.sds.fido.uaf.client.sdk.operation.Operation;
import com.samsung.sds.fido.uaf.client.sdk.operation.OperationCallback;
import com.samsung.sds.fido.uaf.client.sdk.operation.Operations;
import com.samsung.sds.fido.uaf.message.protocol.ChannelBinding;
import com.samsung.sds.fido.uaf.message.protocol.UafMessage;

public class UafWebViewClient {
    private static final String TAG = UafWebViewClient.class.getSimpleName();
    private Operation mOperation;
    private String mCompletionCallback;
    private String mErrorCallback;
    private Activity mActivity;
    private WebView mWebView;
    private String mOrigin;
    private int mRequestCode;

    private UafWebViewClient(Activity activity, WebView webView, int requestCode) {
        mOrigin = webView.getOriginalUrl();
        mActivity = activity;
        mWebView = webView;
        mRequestCode = requestCode;
    }

    /**
     * Return true if the message is valid.
     *
     * @see com.samsung.sds.fido.uaf.message.protocol.UafMessage
     */
    private boolean isLegalUafMessage(String message) {
        Log.v(TAG, "message : " + message);

        try {
            UafMessage.fromJson(message);
            return true;
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "message is illegal");
            Log.w(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * Creates an instance of the `UafWebViewClient` class for the given {@link Activity}, {@link WebView} and
     * request code.
     *
     * @param activity    Activity instance
     * @param webView     WebView instance
     * @param requestCode request code
     * @return An instance of `UafWebViewClient`, or `null` if the activity or the web view is `null`
     */
    public static UafWebViewClient newUafWebViewClient(Activity activity, WebView webView, int requestCode) {
        if (activity == null || webView == null) {
            return null;
        }

        return new UafWebViewClient(activity, webView, requestCode);
    }

    /**
     * The `checkPolicy` method checks the authenticator policy against the message provided. The result is passed
     * to the `errorCallback`; an error code of 0 means the message meets the policy.
     *
     * @param message       UAF Request Message
     * @param errorCallback The callback that handles the response.
     */
    @JavascriptInterface
    public void checkPolicy(String message, String errorCallback) {
        Log.v(TAG, "checkPolicy message: " + message + ", cb: " + errorCallback);

        if (!isLegalUafMessage(message)) {
            return;
        }

        mErrorCallback = errorCallback;
        mOperation = Operations.newCheckPolicy(mActivity, UafMessage.fromJson(message), mOperationCallback)
                .setRequestCode(mRequestCode).setOrigin(mOrigin);
        mOperation.execute();
    }

    /**
     * The 'discover' method finds available authenticators on the device. The completion callback receives the
     * discovery data, the error callback receives an error code.
     *
     * @param completionCallback The callback that handles the result
     * @param errorCallback      The callback that handles the error
     */
    @JavascriptInterface
    public void discover(String completionCallback, String errorCallback) {
        Log.v(TAG, "discover completionCallback: " + completionCallback + ", errorCallback: " + errorCallback);

        mCompletionCallback = completionCallback;
        mErrorCallback = errorCallback;
        mOperation = Operations.newDiscover(mActivity, mOperationCallback).setRequestCode(mRequestCode);
        mOperation.execute();
    }

    /**
     * The `notifyUAFResult` method notifies the result of the operation.
     *
     * @param responseCode Complete response code to UAF operation.
     * @param message      UAF Response Message
     */
    @JavascriptInterface
    public void notifyUAFResult(int responseCode, String message) {
        Log.v(TAG, "notifyUAFResult responseCode: " + responseCode + ", uafResponse: " + message);

        if (!isLegalUafMessage(message)) {
            return;
        }

        mOperation = Operations.newNotifyUafResult(mActivity, responseCode, UafMessage.fromJson(message));
        mOperation.execute();
    }

    /**
     * The `processUAFOperation` method executes the UAF operation and returns the results of the operation.
     * The `message` parameter contains the UAF message in the JSON format that is being processed.
     * If the UAF operation executes successfully, the completion callback is invoked.
     * If an error occurs during the execution of the operation, the error callback is invoked.
     *
     * @param message            UAF Request Message
     * @param completionCallback The callback that handles the result.
     * @param errorCallback      The callback that handles the error.
     */
    @JavascriptInterface
    public void processUAFOperation(String message, String completionCallback, String errorCallback) {
        Log.v(TAG, "processUAFOperation message: " + message);
        Log.v(TAG, "completionCallback: " + completionCallback + ", errorCallback: " + errorCallback);

        if (!isLegalUafMessage(message)) {
            return;
        }

        ChannelBinding channelBinding = ChannelBinding.newBuilder().build();

        mCompletionCallback = completionCallback;
        mErrorCallback = errorCallback;
        mOperation = Operations.newProcessUafOperation(mActivity, UafMessage.fromJson(message), channelBinding.toJson(), mOperationCallback)
                .setRequestCode(mRequestCode).setOrigin(mOrigin);
        mOperation.execute();
    }

    /**
     * The `setResult` method should be called from the activity's {@link Activity#onActivityResult}
     * to handle the result of the activity. In order for `WebView` to receive an `Intent`
     * from the `OxygenActivity` result, the `UafWebViewClient` instance must receive the result.
     *
     * @param requestCode An integer representing the request code received in the activity.
     * @param resultCode  An integer representing the result code received in the activity.
     * @param data        Result Intent received in the activity.
     * @return By `true`, if the result is valid.
     */
    public boolean setResult(int requestCode, int resultCode, Intent data) {
        if (mRequestCode != requestCode) {
            Log.w(TAG, "requestCode:" + requestCode + " is invalid");
            return false;
        }

        if (data == null || !data.hasExtra("UAFIntentType")) {
            Log.w(TAG, "data is invalid");
            return false;
        }

        mOperation.setResult(requestCode, resultCode, data);
        return true;
    }

    public OperationCallback mOperationCallback = new OperationCallback() {
        @Override
        public void onComplete(final String message) {
            if (mCompletionCallback == null) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String javaScriptUafMessage = "javascript:" + mCompletionCallback + "(null);";
                    if (message == null) {
                        Log.v(TAG, "message is null");

                        // Pass a JavaScript null object, not the string '(null)'
                        mWebView.loadUrl(javaScriptUafMessage);
                        return;
                    }
                    Log.v(TAG, message);
                    /*
                    * Unquote JSON arrays that were serialized as strings
                    */
                    String formatStr = message.replace("}]\"}", "}]}");
                    formatStr = formatStr.replace(":\"[{", ":[{");
                    javaScriptUafMessage = mCompletionCallback + "('" + formatStr.replace("'", "\\'") + "');";
                    Log.v(TAG, javaScriptUafMessage);
                    mWebView.evaluateJavascript(javaScriptUafMessage, null);
                }
            });
        }


        @Override
        public void onError(final short errorCode, final int nexsignStatusCode) {
            if (mErrorCallback == null) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String javaScriptErrorCode = "javascript:" + mErrorCallback + "(" + String.valueOf(errorCode) + ");";
                    Log.d(TAG, javaScriptErrorCode);
                    mWebView.loadUrl(javaScriptErrorCode);
                }
            });
        }
    };
}
