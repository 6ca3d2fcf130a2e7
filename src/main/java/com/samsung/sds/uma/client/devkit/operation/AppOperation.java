/*
 * Asks the server for app information. It sends the base64url-encoded client id, the request URL
 * and the system through AppAPI.getAppInfo. On success it packs the version, update URL and system
 * type code into an Intent for the listener. The whole flow lives in processOperationRequest;
 * processOperationResponse does nothing.
 */
package com.samsung.sds.uma.client.devkit.operation;

import android.content.Context;
import android.content.Intent;

import strings.StringBuilders;

import com.samsung.sds.uma.client.devkit.UmaDevKit;
import com.samsung.sds.uma.client.devkit.UmaParameters;
import com.samsung.sds.uma.client.devkit.api.AppAPI;
import com.samsung.sds.uma.client.devkit.api.handler.UmaCallback;
import com.samsung.sds.uma.client.devkit.util.NetworkMessage;
import com.samsung.sds.uma.client.sdk.common.UmaStatusCode;
import com.samsung.sds.uma.common.message.UmaVersionRequestReturn;

import com.google.common.io.BaseEncoding;

/**
 * get to Server version
 */
public class AppOperation extends UmaOperation {

    private AppAPI appApi;
    /**
     * Computed once in the constructor; a null client id throws there.
     */
    private String hashedClientId;
    private String system;

    /**
     * Constructor
     */
    public AppOperation(NetworkMessage networkMessage, Context context,
                        UmaParameters parameters, UmaDevKit.UmaOperationListener operationListener,
                        MessageConverter messageConverter) {
        super(context, operationListener, parameters, networkMessage, messageConverter);
        // Guava's base64Url uses '-' and '_' and keeps '=' padding: client id "ab" encodes to
        // "YWI=".
        hashedClientId = BaseEncoding.base64Url().encode(parameters.getClientId().getBytes());
        system = parameters.getSystem();
        appApi = createApi(AppAPI.class);
    }

    /**
     * Constructor
     */
    public AppOperation(String serverUrl, Context context, UmaParameters parameters,
                        UmaDevKit.UmaOperationListener operationListener, MessageConverter messageConverter) {
        // The path argument is serverUrl followed by "app/info", so the prefix appears in both
        // arguments.
        this(new NetworkMessage(serverUrl, StringBuilders.concatenate(serverUrl, "app/info"), null), context,
                parameters, operationListener, messageConverter);
    }

    /**
     * request app info from Server
     */
    @Override
    public void processOperationRequest() {
        // Errors from the call, including non-2xx responses, reach onFailure through UmaCallback.
        appApi.getAppInfo(hashedClientId, requestUrl, system).enqueue(
                new UmaCallback<UmaVersionRequestReturn>() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        listener.onFailure(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(UmaVersionRequestReturn body) {
                        Intent intent = new Intent();
                        intent.putExtra("version", body.getAppVersion());
                        intent.putExtra("updateUrl", body.getUpdateUrl());
                        intent.putExtra("systemTypeCode", body.getSystemTypeCode());
                        // Success is reported with the SUCCESS code, without checking any status
                        // in the body.
                        listener.onSuccess(UmaStatusCode.SUCCESS.getCode(), intent);
                    }
                });
    }

    /**
     * nothing to do after the request
     */
    @Override
    public void processOperationResponse(Intent data) {
        return;
    }
}
