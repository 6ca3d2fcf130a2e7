/*
 * Runs one UMA authentication or confirmation. It fetches a request from the server, then either
 * goes through a pass manager or walks the server's nested requests, handing each UAF request to
 * UafClient on a worker thread and collecting the returned assertions. Finally it posts them back
 * and reports the outcome to the listener. handleRequestReturn stores assertions, contextId,
 * authorizationCode and systemGroup, and the iteration's onCompleted reads them. Calls run in this
 * order: processOperationRequest, requestAuthentication, handleRequestReturn,
 * processOperationResponse once per request, then onCompleted. The biometrics receiver registered
 * by setBiometricsListenerKey is unregistered on completion and on each failure path.
 */
package com.samsung.sds.uma.client.devkit.operation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.samsung.sds.fido.uaf.client.sdk.UafClient;
import com.samsung.sds.fido.uaf.client.sdk.operation.OperationCallback;
import com.samsung.sds.uma.client.devkit.UmaDevKit;
import com.samsung.sds.uma.client.devkit.UmaParameters;
import com.samsung.sds.uma.client.devkit.api.AuthenticationAPI;
import com.samsung.sds.uma.client.devkit.api.ConfirmationAPI;
import com.samsung.sds.uma.client.devkit.api.handler.UmaCallback;
import com.samsung.sds.uma.client.devkit.util.AsyncIterator;
import com.samsung.sds.uma.client.devkit.util.CertificationUtil;
import com.samsung.sds.uma.client.devkit.util.IteratorResolver;
import com.samsung.sds.uma.client.devkit.util.NetworkMessage;
import com.samsung.sds.uma.client.sdk.common.UmaStatusCode;
import com.samsung.sds.uma.common.constants.PolicyConstants;
import com.samsung.sds.uma.common.message.UmaAuthenticationRequestGet;
import com.samsung.sds.uma.common.message.UmaAuthenticationRequestReturn;
import com.samsung.sds.uma.common.message.UmaAuthenticationResponsePost;
import com.samsung.sds.uma.common.message.UmaAuthenticationResponseResult;
import com.samsung.sds.uma.common.message.component.Assertion;
import com.samsung.sds.uma.common.message.component.Request;
import com.samsung.sds.uma.common.registry.Actions;
import com.samsung.sds.uma.common.registry.AssertionType;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import retrofit2.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class UmaAuthenticateOperation extends UmaOperation {
    private static final String TAG = UmaAuthenticateOperation.class.getSimpleName();

    /**
     * Holds one assertion per successful UAF request; handleRequestReturn replaces it with an
     * empty list so each server request starts fresh.
     */
    private List<Assertion> assertions;

    /**
     * Set in the constructor from the operation code: "20" gives AUTHENTICATION, anything else
     * CONFIRMATION. Every network call uses it to choose between the two APIs.
     */
    private Actions actions;
    private String contextId;
    private AuthenticationAPI authenticationAPI;
    private ConfirmationAPI confirmationAPI;

    private IteratorResolver iteratorResolver;

    /**
     * Stays null until a successful request return sets it, and is copied into the response post
     * as is.
     */
    private String authorizationCode = null;

    /**
     * Comes from the request return and becomes the first segment of the key removed after a
     * deregistration status.
     */
    private String systemGroup;

    /**
     * assertion type of current iteration
     */
    private AssertionType assertionType;

    /**
     * Carries UafClient results back into this operation; on success the UAF response text goes
     * into the "message" extra, which processOperationResponse stores as the assertion.
     */
    private OperationCallback operationCallback = new OperationCallback() {
        @Override
        public void onComplete(String response) {
            Intent completeIntent = new Intent();
            completeIntent.putExtra("errorCode", (short) 0);
            completeIntent.putExtra("message", response);

            processOperationResponse(completeIntent);
        }

        @Override
        public void onError(short errorCode, int detail) {
            // The receiver is removed before any listener callback, so every UAF error also ends
            // biometrics broadcast listening.
            unregisterReceiver();

            // Maps UAF error codes to listener calls: 5 and 7 to their specific failures, 3 and
            // 255 to a cancel, and any other code to a client internal error.
            switch (errorCode) {
                case 5  :
                    listener.onFailure(UmaStatusCode.UMA_CLIENT_NO_SUITABLE_AUTHENTICATOR.getCode(), "No suitable authenticator");
                    break;
                case 7  :
                    listener.onFailure(UmaStatusCode.UMA_CLIENT_UNTRUSTED_FACET_ID.getCode(), "Untrusted facet");
                    break;
                case 3  :
                case 255 :
                    listener.onCancel();
                    break;
                default :
                    listener.onFailure(UmaStatusCode.UMA_CLIENT_INTERNAL_ERROR.getCode(), "Client internal error");
            }
        }
    };

    private final AsyncIterator.IterationListener<Request> iterationListener = new AsyncIterator.IterationListener<Request>() {

        @Override
        public void run(IteratorResolver resolver, final Request message) {
            final String authenticationRequest = message.getValue();

            // Only requests of type "UAF" are dispatched here; other types start no work from this
            // listener.
            if (message.getType().equals("UAF")) {
                // Set before dispatch so that processOperationResponse knows to record the reply
                // as a UAF assertion.
                setAssertionType(AssertionType.UAF);
                new Thread() {
                    @Override
                    public void run() {
                        // Passes the integer 20 for authentication and 21 for confirmation,
                        // matching the code that chose actions in the constructor.
                        UafClient.processAuthenticationRequest(
                                context,
                                Integer.valueOf(actions.equals(Actions.AUTHENTICATION)
                                    ? "20"
                                    : "21"),
                                        authenticationRequest,
                                        operationCallback);
                    }
                }.start();
            }
        }

        @Override
        public void onCompleted() {
            unregisterReceiver();

            UmaAuthenticationResponsePost response =
                    new UmaAuthenticationResponsePost(actions, parameters.getOrganization(), parameters.getSystem(),
                            parameters.getUserId(), parameters.getDeviceId(), contextId, assertions, parameters.getServiceId());

            response.setAuthorizationCode(authorizationCode);

            // Three cases: with pass support and a token, the token, app id and app cert hash are
            // attached; with pass support and no token, only the not-matched-biometrics status is
            // set; without pass support, no pass fields are added.
            if (passSupported && authToken != null) {
                response.setAuthToken(authToken);
                response.setAppId(PassOperationManager.getAppId());
                response.setAppCertHash(PassOperationManager.getAppCertHash(context));
            } else if (passSupported) {
                response.setPassStatusCode(UmaStatusCode.PASS_CLIENT_NOT_MATCHED_USER_BIOMETRICS.getCode());
            }
            Call<UmaAuthenticationResponseResult> call = actions.equals(Actions.AUTHENTICATION)
                    ? authenticationAPI.response(responseUrl, response)
                    : confirmationAPI.response(responseUrl, response);

            call.enqueue(new UmaCallback<UmaAuthenticationResponseResult>() {

                @Override
                public void onFailure(int code, String message) {
                    UmaAuthenticateOperation.this.listener.onFailure(code, message);
                }

                @Override
                public void onSuccess(UmaAuthenticationResponseResult response) {
                    int statusCode = response.getUmaStatusCode();

                    // On success the "ID_TOKEN" entry of the SSO token map is copied into the
                    // result intent; the extra is left out when the server sends no map.
                    if (statusCode == UmaStatusCode.SUCCESS.getCode()) {
                        Intent intent = new Intent();

                        Map<String, String> ssoToken = response.getSsoToken();
                        if(ssoToken != null) {
                            intent.putExtra("ID_TOKEN",ssoToken.get("ID_TOKEN"));
                        }
                        UmaAuthenticateOperation.this.listener.onSuccess(statusCode, intent);
                    } else {
                        Log.d(TAG, "Authentication failure.");

                        Map<String, String> extraData;
                        // Builds the key as systemGroup|deviceId|userId|code of the first target
                        // authenticator. For example, group "grp", device "dev" and user "usr"
                        // give "grp|dev|usr|" followed by that code. Removing it drops the stored
                        // key for that registration.
                        if (UmaStatusCode.UMA_DEREGISTERED_SINCE_WRONG_BIO_AUTHENTICATION_TRIES.getCode() == statusCode) {
                            String key = UmaAuthenticateOperation.this.systemGroup + "|"
                                                + UmaAuthenticateOperation.this.parameters.getDeviceId() + "|"
                                                + UmaAuthenticateOperation.this.parameters.getUserId() + "|"
                                                + PolicyConstants.toCode((String) UmaAuthenticateOperation.this.parameters.getTargetAuthenticators().get(0));

                            try {
                                // getBytes with a charset name can throw
                                // UnsupportedEncodingException, an IOException subclass; any
                                // failure is only logged, so the failure is still reported below.
                                CertificationUtil.removeKey(context, key.getBytes("UTF-8"));
                            } catch (IOException e) {
                                Log.e(TAG, e.toString());
                            }
                            extraData = response.getExtension();
                            Log.d(TAG, "Deregistered. Wrong bio authentication tries: 0");
                        } else if (UmaStatusCode.UMA_UNACCEPTABLE_CLIENT_CAPABILITIES.getCode() == statusCode) {
                            extraData = response.getExtension();
                            Log.d(TAG, "Wrong bio authentication try: 0");
                        } else {
                            listener.onFailure(statusCode, "server request failed");
                            return;
                        }

                        // Both the deregistration branch and the unacceptable-capabilities branch
                        // pass the server extension's "errorCount" value as the failure message.
                        listener.onFailure(statusCode, extraData.get("errorCount"));
                    }
                }
            });
        }

        @Override
        public void onFailed() {
            // Reported as a client internal error.
            listener.onFailure(UmaStatusCode.UMA_CLIENT_INTERNAL_ERROR.getCode(), "Unable to authenticate.");
        }
    };
    /**
     * Null until setBiometricsListenerKey runs; unregisterReceiver passes whatever value it holds.
     */
    private BroadcastReceiver biometricsReceiver;

    /**
     * authentication operation constructor
     * @param url network connection url
     * @param context context
     * @param parameters sdk parameter TargetAuthenticators size must be 1
     * @param listener operation listener
     * @param messageConverter messageConverter
     */
    public UmaAuthenticateOperation(String url, Context context, UmaParameters parameters, UmaDevKit.UmaOperationListener listener,
            MessageConverter messageConverter) {
        // Picks the endpoint path from the operation code: "auth/req" for "20", otherwise
        // "confirm/req".
        this(new NetworkMessage(url, parameters.getOperation().equals("20")
                ? "auth/req" : "confirm/req", null), context, parameters, listener, messageConverter);
    }

    /**
     *
     * @param networkMessage network message
     * @param context context
     * @param sdkParameter sdk parameter TargetAuthenticators size must be 1
     * @param listener operation listener
     * @param messageConverter messageConverter
     */
    public UmaAuthenticateOperation(NetworkMessage networkMessage, Context context, UmaParameters sdkParameter, UmaDevKit.UmaOperationListener listener,
            MessageConverter messageConverter) {
        super(context, listener, sdkParameter, networkMessage, messageConverter);

        // More than one target authenticator is reported as a field size failure. Later code reads
        // only index 0 for the pass request and the deregistration key.
        if (sdkParameter.getTargetAuthenticators().size() > 1) {
            listener.onFailure(UmaStatusCode.INVALID_PARAMETER_FIELD_SIZE.getCode(), "TargetAuthenticators size must be 1.");
        }
        actions = sdkParameter.getOperation().equals("20") ? Actions.AUTHENTICATION : Actions.CONFIRMATION;

        // Both APIs are built because each call picks one from actions at send time.
        authenticationAPI = createApi(AuthenticationAPI.class);
        confirmationAPI = createApi(ConfirmationAPI.class);

        assertions = new ArrayList<>();

        iteratorResolver = new IteratorResolver();
    }

    /**
     * Sends organization, system, action, user, device, service and target authenticators to the
     * request endpoint chosen by actions.
     */
    private void requestAuthentication() {
        UmaAuthenticationRequestGet request = new UmaAuthenticationRequestGet(parameters.getOrganization(), parameters.getSystem(),
                actions, parameters.getUserId(), parameters.getDeviceId(), parameters.getServiceId(), parameters.getTargetAuthenticators());

        Call<UmaAuthenticationRequestReturn> call =
                actions.equals(Actions.AUTHENTICATION) ? authenticationAPI.request(requestUrl, request)
                        : confirmationAPI.request(requestUrl, request);

        call.enqueue(new UmaCallback<UmaAuthenticationRequestReturn>() {
            @Override
            public void onFailure(int statusCode, String message) {
                // A network failure ends the operation, so the receiver is removed before the
                // failure is forwarded.
                unregisterReceiver();
                listener.onFailure(statusCode, message);
            }

            @Override
            public void onSuccess(UmaAuthenticationRequestReturn response) {
                handleRequestReturn(response);
            }
        });
    }

    private void handleRequestReturn(UmaAuthenticationRequestReturn response) {
        int statusCode = response.getUmaStatusCode();
        // A non-success status stops here, before any stored state is changed.
        if (statusCode != UmaStatusCode.SUCCESS.getCode()) {
            unregisterReceiver();
            listener.onFailure(statusCode, "authentication failed");
            return;
        }

        // Stores the server's values for onCompleted, which echoes them in the response post.
        assertions = new ArrayList<>();
        contextId = response.getContextId();
        authorizationCode = response.getAuthorizationCode();
        systemGroup = response.getSystemGroup();
        // With pass support, the pass manager runs first. A returned token goes through
        // handleAuthToken. A not-matched-biometrics failure still continues through
        // startIteration, and onCompleted then sets the pass status code when authToken is null.
        if (passSupported) {
            passManager.operateRequest(parameters.getOperation(), parameters.getServiceId(), parameters.getUserId(),(String) parameters.getTargetAuthenticators().get(0),
                    new UmaDevKit.UmaOperationListener() {
                        @Override
                        public void onCancel() {
                            Log.v(TAG, "auth pass operation is canceled.");
                            listener.onCancel();
                        }

                        @Override
                        public void onFailure(int statusCode, String message) {
                            Log.v(TAG, "auth pass operation is failed.");


                            // Only this status continues the flow; any other pass failure ends it
                            // with the listener's failure.
                            if(statusCode == UmaStatusCode.PASS_CLIENT_NOT_MATCHED_USER_BIOMETRICS.getCode()){
                                startIteration();
                            } else {
                                listener.onFailure(statusCode, "authentication failed in samsung pass");
                            }
                        }

                        @Override
                        public void onSuccess(int status, Intent intent) {
                            Log.v(TAG, "auth pass operation is succeeded.");
                                handleAuthToken(intent);
                        }
                    });
        } else {
            // Without pass support, the nested requests are walked in list order, and next()
            // starts the first one.
            List<Request> messages = response.getNestedRequests();

            iteratorResolver.setIterator(messages.iterator());
            iteratorResolver.setListener(iterationListener);
            iteratorResolver.next();
        }
    }

    private void handleAuthToken(Intent intent) {

        // Stored in the inherited authToken field, which onCompleted reads to decide which pass
        // fields to attach.
        authToken = intent.getStringExtra("authToken");

        if (authToken != null) {
            startIteration();
        } else {
            listener.onFailure(UmaStatusCode.TOKEN_INVALID_STATUS.getCode(), "not exist SamsungPass token" );
        }
    }

    /**
     * Iterates over an empty set, so this path dispatches no UAF request and adds no assertion.
     */
    private void startIteration() {
        HashSet<Request> requests = new HashSet<>();

        iteratorResolver.setIterator(requests.iterator());
        iteratorResolver.setListener(iterationListener);
        iteratorResolver.next();
    }

    @Override
    public void processOperationRequest() {
        // A non-null system type other than "B2B" first checks pass availability and calls
        // requestAuthentication from that callback; a null type or "B2B" requests directly.
        if (parameters.getSystemTypeCode() != null && !parameters.getSystemTypeCode().equals("B2B")) {
            checkPassAvailability(new UmaOperation.PassListener() {
                @Override
                public void doOperation() {
                    requestAuthentication();
                }
            });
        } else {
            requestAuthentication();
        }
    }

    @Override
    public void processOperationResponse(Intent intent) {
        // A nonzero UAF error aborts the iteration; otherwise the reply is recorded and the next
        // request is started. The receiver is unregistered after each response either way.
        if (UafClient.getErrorCode(intent) != 0) {
            iteratorResolver.abort();
        } else {
            // Only UAF-typed iterations add an assertion; the reply text comes from the "message"
            // extra.
            if (assertionType.equals(AssertionType.UAF)) {
                assertions.add(new Assertion(AssertionType.UAF, intent.getStringExtra("message")));
            }
            iteratorResolver.next();
        }
        unregisterReceiver();
    }

    /**
     * assertion type of current iteration
     * @param type
     */
    private void setAssertionType(AssertionType type) {
        assertionType = type;
    }

    /**
     * register biometrics receiver
     *
     * @param servicePackageName package name
     */
    public void setBiometricsListenerKey(String servicePackageName) {
        // Listens on the local broadcast manager for four biometrics actions, filtered by the
        // given service package name; unregisterReceiver removes the same instance later.
        biometricsReceiver = new BiometricsListenerBroadcastReceiver(servicePackageName);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("biometrics_broadcast_on_finished");
        intentFilter.addAction("biometrics_broadcast_on_ready");
        intentFilter.addAction("biometrics_broadcast_on_started");
        intentFilter.addAction("biometrics_broadcast_on_completed");
        LocalBroadcastManager.getInstance(context).registerReceiver(biometricsReceiver, intentFilter);
    }

    /**
     * unregister biometrics receiver
     */
    private void unregisterReceiver() {
        // Called from completion, error and abort paths alike, so it may run more than once in a
        // single operation.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(biometricsReceiver);
    }
}
