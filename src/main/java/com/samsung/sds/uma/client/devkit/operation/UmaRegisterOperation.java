package com.samsung.sds.uma.client.devkit.operation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.sds.fido.uaf.client.sdk.UafClient;
import com.samsung.sds.fido.uaf.client.sdk.operation.OperationCallback;
import com.samsung.sds.uma.client.devkit.UmaDevKit;
import com.samsung.sds.uma.client.devkit.UmaParameters;
import com.samsung.sds.uma.client.devkit.api.RegistrationAPI;
import com.samsung.sds.uma.client.devkit.api.handler.UmaCallback;
import com.samsung.sds.uma.client.devkit.util.AsyncIterator;
import com.samsung.sds.uma.client.devkit.util.IteratorResolver;
import com.samsung.sds.uma.client.devkit.util.NetworkMessage;
import com.samsung.sds.uma.client.sdk.common.UmaStatusCode;
import com.samsung.sds.uma.common.message.UmaRegistrationRequestGet;
import com.samsung.sds.uma.common.message.UmaRegistrationRequestReturn;
import com.samsung.sds.uma.common.message.UmaRegistrationResponsePost;
import com.samsung.sds.uma.common.message.UmaRegistrationResponseResult;
import com.samsung.sds.uma.common.message.component.Assertion;
import com.samsung.sds.uma.common.message.component.Request;
import com.samsung.sds.uma.common.registry.AssertionType;

import java.util.ArrayList;
import java.util.List;

/**
 * UMA registration (operation 10): asks the server for the registration requests of the target authenticators,
 * runs each UAF request through the FIDO client (UafClient) and posts the assertions back.
 */
public class UmaRegisterOperation extends UmaOperation {
    private static final String TAG = UmaRegisterOperation.class.getSimpleName();

    private final RegistrationAPI registrationAPI;
    private final IteratorResolver iteratorResolver;
    private List<Assertion> assertions;
    private String contextId;
    private BroadcastReceiver biometricsReceiver;

    private final OperationCallback operationCallback = new OperationCallback() {
        @Override
        public void onComplete(String response) {
            Intent completeIntent = new Intent();
            completeIntent.putExtra("errorCode", (short) 0);
            completeIntent.putExtra("message", response);
            processOperationResponse(completeIntent);
        }

        @Override
        public void onError(short errorCode, int detail) {
            unregisterReceiver();
            switch (errorCode) {
                case 5:
                    listener.onFailure(UmaStatusCode.UMA_CLIENT_NO_SUITABLE_AUTHENTICATOR.getCode(), "No suitable authenticator");
                    break;
                case 7:
                    listener.onFailure(UmaStatusCode.UMA_CLIENT_UNTRUSTED_FACET_ID.getCode(), "Untrusted facet");
                    break;
                case 3:
                case 255:
                    listener.onCancel();
                    break;
                default:
                    listener.onFailure(UmaStatusCode.UMA_CLIENT_INTERNAL_ERROR.getCode(), "Client internal error");
            }
        }
    };

    private final AsyncIterator.IterationListener<Request> iterationListener = new AsyncIterator.IterationListener<Request>() {
        @Override
        public void run(IteratorResolver resolver, final Request message) {
            if ("UAF".equals(message.getType())) {
                new Thread() {
                    @Override
                    public void run() {
                        UafClient.processRegistrationRequest(context, Integer.valueOf("10"), message.getValue(), operationCallback);
                    }
                }.start();
            } else {
                resolver.next();
            }
        }

        @Override
        public void onCompleted() {
            unregisterReceiver();
            UmaRegistrationResponsePost response = new UmaRegistrationResponsePost(parameters.getOrganization(),
                    parameters.getSystem(), parameters.getUserId(), parameters.getDeviceId(), contextId, assertions,
                    parameters.getServiceId(), parameters.getTargetAuthenticators());
            registrationAPI.response(responseUrl, response).enqueue(new UmaCallback<UmaRegistrationResponseResult>() {
                @Override
                public void onFailure(int code, String message) {
                    listener.onFailure(code, message);
                }

                @Override
                public void onSuccess(UmaRegistrationResponseResult result) {
                    if (result.getUmaStatusCode() == UmaStatusCode.SUCCESS.getCode()) {
                        listener.onSuccess(result.getUmaStatusCode(), new Intent());
                    } else {
                        listener.onFailure(result.getUmaStatusCode(), "server response failed");
                    }
                }
            });
        }

        @Override
        public void onFailed() {
            listener.onFailure(UmaStatusCode.UMA_CLIENT_INTERNAL_ERROR.getCode(), "Unable to register.");
        }
    };

    public UmaRegisterOperation(NetworkMessage networkMessage, Context context, UmaParameters parameters,
            UmaDevKit.UmaOperationListener listener, MessageConverter messageConverter) {
        super(context, listener, parameters, networkMessage, messageConverter);
        registrationAPI = createApi(RegistrationAPI.class);
        iteratorResolver = new IteratorResolver();
        assertions = new ArrayList<>();
    }

    /**
     * register the biometrics receiver of the listener registered under this key
     *
     * @param key key of the biometrics listener
     */
    public void setBiometricsListenerKey(String key) {
        biometricsReceiver = new BiometricsListenerBroadcastReceiver(key);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("biometrics_broadcast_on_finished");
        intentFilter.addAction("biometrics_broadcast_on_ready");
        intentFilter.addAction("biometrics_broadcast_on_started");
        intentFilter.addAction("biometrics_broadcast_on_completed");
        LocalBroadcastManager.getInstance(context).registerReceiver(biometricsReceiver, intentFilter);
    }

    @Override
    public void processOperationRequest() {
        UmaRegistrationRequestGet request = new UmaRegistrationRequestGet(parameters.getOrganization(), parameters.getSystem(),
                parameters.getUserId(), parameters.getDeviceId(), parameters.getServiceId(), parameters.getTargetAuthenticators(),
                parameters.getAuthorizationCode());
        registrationAPI.request(requestUrl, request).enqueue(new UmaCallback<UmaRegistrationRequestReturn>() {
            @Override
            public void onFailure(int statusCode, String message) {
                unregisterReceiver();
                listener.onFailure(statusCode, message);
            }

            @Override
            public void onSuccess(UmaRegistrationRequestReturn response) {
                if (response.getUmaStatusCode() != UmaStatusCode.SUCCESS.getCode()) {
                    unregisterReceiver();
                    listener.onFailure(response.getUmaStatusCode(), "registration request failed");
                    return;
                }
                contextId = response.getContextId();
                assertions = new ArrayList<>();
                iteratorResolver.setIterator(response.getRequests().iterator());
                iteratorResolver.setListener(iterationListener);
                iteratorResolver.next();
            }
        });
    }

    @Override
    public void processOperationResponse(Intent intent) {
        if (UafClient.getErrorCode(intent) != 0) {
            iteratorResolver.abort();
        } else {
            Log.d(TAG, "UAF registration response received");
            assertions.add(new Assertion(AssertionType.UAF, intent.getStringExtra("message")));
            iteratorResolver.next();
        }
    }

    private void unregisterReceiver() {
        if (biometricsReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(biometricsReceiver);
        }
    }
}
