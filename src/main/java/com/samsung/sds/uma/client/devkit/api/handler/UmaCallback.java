/*
 * Adapts Retrofit's Callback to two abstract hooks: onSuccess with the body, and onFailure with an
 * integer code and a message. A transport failure reports the network-error code. A non-2xx
 * response is read as ExceptionVO JSON to recover the server's code and message. If reading or
 * parsing fails, it falls back to the expectation-failed code.
 */
package com.samsung.sds.uma.client.devkit.api.handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.uma.client.devkit.exception.ExceptionVO;
import com.samsung.sds.uma.client.sdk.common.UmaStatusCode;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

/**
 * parameter implements "Callback" 
 */
public abstract class UmaCallback<T> implements Callback<T> {
    /**
     * If the communication fails with the server, report a network error. 
     */
    @Override
    public void onFailure(Call<T> call, Throwable e) {
        // e.toString() includes the exception class name as well as its message.
        onFailure(UmaStatusCode.UMA_NETWORK_ERROR.getCode(), "Network Error: " + e.toString());
    }

    /**
     * Deliver the body on success, otherwise parse the error body and report the failure
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Retrofit treats HTTP 200-299 as successful.
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            try {
                ResponseBody errorBody = response.errorBody();
                // An empty error body makes Gson return null, and a missing body throws; both end
                // in the NullPointerException branch below.
                ExceptionVO exceptionVO = gson.fromJson(errorBody.string(),
                        ExceptionVO.class);
                onFailure(exceptionVO.getUmaStatusCode(),
                        exceptionVO.getErrorMessage());
            } catch (IOException | IllegalStateException e) {
                onFailure(UmaStatusCode.UMA_EXPECTATION_FAILED.getCode(), "message: " + e.getMessage());
            } catch (JsonSyntaxException | NullPointerException ignored) {
                // Falls back to the HTTP status message of the raw OkHttp response.
                okhttp3.Response rawResponse = response.raw();
                onFailure(UmaStatusCode.UMA_EXPECTATION_FAILED.getCode(), "message: " + rawResponse.message());
            }
        }
    }

    public abstract void onFailure(int errorCode, String errorMessage);

    public abstract void onSuccess(T body);
}
