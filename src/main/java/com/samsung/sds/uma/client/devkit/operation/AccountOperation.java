/*
 * Fetches the user's authenticator list. processOperationRequest checks the user id and asks the
 * local UAF client to discover device authenticators. Its callback wraps the result in an Intent
 * shaped like a discover result and hands it to processOperationResponse. That method sends each
 * available authenticator's AAID and user verification to the account endpoint. On a SUCCESS
 * status, it maps the server's list into UmaAuthenticators, stores it as JSON in secure storage
 * keyed by the user id, and passes it to the listener.
 */
package com.samsung.sds.uma.client.devkit.operation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.samsung.sds.fido.uaf.client.sdk.Authenticator;
import com.samsung.sds.fido.uaf.client.sdk.DiscoveryData;
import com.samsung.sds.fido.uaf.client.sdk.UafClient;
import com.samsung.sds.fido.uaf.client.sdk.operation.OperationCallback;
import com.samsung.sds.fido.uaf.common_secure_lib.SecureStorageManager;
import com.samsung.sds.uma.client.devkit.UmaDevKit;
import com.samsung.sds.uma.client.devkit.UmaParameters;
import com.samsung.sds.uma.client.devkit.api.AccountAPI;
import com.samsung.sds.uma.client.devkit.api.handler.UmaCallback;
import com.samsung.sds.uma.client.devkit.util.NetworkMessage;
import com.samsung.sds.uma.client.sdk.UmaAuthenticator;
import com.samsung.sds.uma.client.sdk.UmaAuthenticators;
import com.samsung.sds.uma.client.sdk.common.UmaStatusCode;
import com.samsung.sds.uma.common.message.UmaAuthenticatorsRequestReturn;
import com.samsung.sds.uma.common.message.UmaDiscoverRequestGet;
import com.samsung.sds.uma.common.message.component.UmaAuthenticatorData;

import java.util.ArrayList;
import java.util.List;

/**
 * Get Authenticators from Server
 */
public class AccountOperation extends UmaOperation {
    /**
     * Log tag used for logcat output.
     */
    private static final String TAG = AccountOperation.class.getSimpleName();

    /**
     * Retrofit proxy, created once in the constructor and used by processOperationResponse.
     */
    private AccountAPI accountApi;

    /**
     * Constructor
     * @param serverUrl REST API URL of server
     * @param activity calling activity
     * @param parameters operation parameters
     * @param operationListener set "Operation Listener"
     * @param messageConverter set "Message Converter"
     */
    public AccountOperation(String serverUrl, Activity activity,
            UmaParameters parameters,
            UmaDevKit.UmaOperationListener operationListener,
            MessageConverter messageConverter) {
        // Relative path account/{userId}/authenticators?systemId=..&deviceId=..; Uri.encode
        // escapes the user and device ids but the system is appended as-is. For example, user "a
        // b", system "S1" and device "d/1" give
        // account/a%20b/authenticators?systemId=S1&deviceId=d%2F1.
        this(new NetworkMessage(serverUrl, new StringBuilder().append("account/")
                .append(Uri.encode(parameters.getUserId())).append("/authenticators")
                .append("?systemId=").append(parameters.getSystem())
                .append("&deviceId=").append(Uri.encode(parameters.getDeviceId()))
                .toString(), null), activity, parameters, operationListener,
                messageConverter);
    }

    /**
     * Constructor
     */
    public AccountOperation(NetworkMessage networkMessage, Context context,
            UmaParameters parameters, UmaDevKit.UmaOperationListener operationListener,
            MessageConverter messageConverter) {
        super(context, operationListener, parameters, networkMessage,
                messageConverter);
        accountApi = createApi(AccountAPI.class);
    }

    /**
     * Discover the authenticators available on the device
     */
    @Override
    public void processOperationRequest() {
        String userId = parameters.getUserId();
        // A null or empty user id is rejected before any discovery is started.
        if (userId == null || userId.isEmpty()) {
            listener.onFailure(UmaStatusCode.INVALID_PARAMETER_FIELD_MANDATORY.getCode(),
                    "Invalid Parameter Filed [userId]: Mandatory");
            return;
        }
        // Parses to 90, which is passed as the timeout for discover.
        final int timeout = Integer.valueOf("90");
        UafClient.discover(context, timeout, new OperationCallback() {
            @Override
            public void onComplete(String result) {
                // Builds an Intent carrying the discovery result and an error code of 0 as a
                // short, so that processOperationResponse can read it through
                // UafClient.getDiscoverResponse.
                Intent UafData = new Intent();
                UafData.putExtra("discoveryData", result);
                UafData.putExtra("componentName",
                        new ComponentName("com.samsung.sds.fido.uaf.client",
                                "com.samsung.sds.fido.uaf.client.OxygenActivity")
                                .toString());
                UafData.putExtra("errorCode", (short) 0);
                UafData.putExtra("UAFIntentType", "DISCOVER_RESULT");
                processOperationResponse(UafData);
            }

            @Override
            public void onError(short errorCode, int internalErrorCode) {
                // Reports a fixed code and message whatever error codes discover returned.
                listener.onFailure(UmaStatusCode.INTERNAL_SERVER_ERROR.getCode(),
                        "Unable to get discover");
            }
        });
    }

    /**
     * Send the discovered authenticators to the server and store the result
     */
    @Override
    public void processOperationResponse(Intent data) {
        ArrayList<UmaAuthenticatorData> umaAuthenticatorDataList = new ArrayList<>();
        // Each available authenticator becomes an (AAID, user verification) pair in the request.
        DiscoveryData authenticators = UafClient.getDiscoverResponse(data);
        Log.d(TAG, authenticators.toString());
        for (Authenticator uafInfo : authenticators
                .getAvailableAuthenticatorList()) {
            umaAuthenticatorDataList.add(new UmaAuthenticatorData(uafInfo
                    .getAaid(), uafInfo.getUserVerification()));
        }
        UmaDiscoverRequestGet requestGet = new UmaDiscoverRequestGet(
                umaAuthenticatorDataList);
        // enqueue is asynchronous; HTTP and parsing failures reach onFailure through UmaCallback.
        accountApi.getAuthenticators(requestUrl, requestGet)
                .enqueue(
                        new UmaCallback<UmaAuthenticatorsRequestReturn>() {
                            @Override
                            public void onFailure(int umaErrorCode,
                                    String errorMessage) {
                                listener.onFailure(umaErrorCode, errorMessage);
                            }

                            @Override
                            public void onSuccess(
                                    UmaAuthenticatorsRequestReturn body) {
                                int responseStatusCode = body.getUmaStatusCode();
                                // An HTTP success still fails unless the body's status code is
                                // SUCCESS; in that case onFailure gets the code and a null
                                // message.
                                if (responseStatusCode == UmaStatusCode.SUCCESS.getCode()) {
                                    List<UmaAuthenticatorData> authenticators = body
                                            .getAuthenticators();
                                    ArrayList<UmaAuthenticator> umaAuthenticators = new ArrayList<>();
                                    // A null list from the server produces an empty
                                    // UmaAuthenticators, which is still stored and reported as
                                    // success.
                                    if (authenticators != null) {
                                        for (UmaAuthenticatorData authenticator : authenticators) {
                                            // The UmaAuthenticator constructor order is user
                                            // verification, registered flag, AAID, which differs
                                            // from UmaAuthenticatorData's order.
                                            umaAuthenticators
                                                    .add(new UmaAuthenticator(
                                                            authenticator
                                                                    .getUserVerification(),
                                                            authenticator
                                                                    .isRegistered(),
                                                            authenticator
                                                                    .getAaid()));
                                        }
                                    }

                                    Intent data = new Intent();
                                    UmaAuthenticators umaResult = new UmaAuthenticators(
                                            umaAuthenticators);
                                    data.putExtra(
                                            "authenticators",
                                            umaResult);
                                    Gson gson = new Gson();
                                    String jsonResult = gson.toJson(umaResult);

                                    // The JSON is stored under the user id bytes before the
                                    // listener is told of success.
                                    SecureStorageManager.newSecureStorage(context,
                                            SecureStorageManager.StorageType.WBC)
                                            .store(parameters.getUserId()
                                                    .getBytes(),
                                                    jsonResult.getBytes());
                                    // Passes the body's status code, which equals SUCCESS here.
                                    listener.onSuccess(responseStatusCode, data);
                                } else {
                                    listener.onFailure(responseStatusCode, null);
                                }
                            }
                        });
    }
}
