/*
 * Runs a deregistration in steps: fetch a server request, get an authentication assertion, post it
 * back, then on server success run a local deregistration. processOperationRequest may first run
 * the base class's pass availability check, then calls requestDeregistration. onRequestReturn
 * branches on passSupported: the pass manager supplies an auth token via startIteration, or
 * iteratorResolver walks the nested requests through iterationListener. For each request,
 * iterationListener.run gets a UAF assertion and feeds it to processOperationResponse. The
 * resolver's onCompleted posts the response with the shared contextId, assertion and authToken,
 * and results reach the caller only through listener.
 */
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
import com.samsung.sds.uma.client.devkit.api.DeregistrationAPI;
import com.samsung.sds.uma.client.devkit.api.handler.UmaCallback;
import com.samsung.sds.uma.client.devkit.util.AsyncIterator;
import com.samsung.sds.uma.client.devkit.util.IteratorResolver;
import com.samsung.sds.uma.client.devkit.util.NetworkMessage;
import com.samsung.sds.uma.client.sdk.common.UmaStatusCode;
import com.samsung.sds.uma.common.message.UmaDeregistrationRequestGet;
import com.samsung.sds.uma.common.message.UmaDeregistrationRequestReturn;
import com.samsung.sds.uma.common.message.UmaDeregistrationResponsePost;
import com.samsung.sds.uma.common.message.UmaDeregistrationResponseResult;
import com.samsung.sds.uma.common.message.component.Assertion;
import com.samsung.sds.uma.common.message.component.Request;
import com.samsung.sds.uma.common.registry.AssertionType;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class UmaDeregisterOperation extends UmaOperation {
  private static final String logTag = UmaDeregisterOperation.class.getSimpleName();
  /**
   * Set only by setBiometricsListenerKey, and unregistered on the completion and failure paths
   * below.
   */
  private BroadcastReceiver biometricsReceiver;
  private DeregistrationAPI deregistrationApi;
  /**
   * Issued by the server with the request return and echoed back in the response post, tying the
   * two calls together.
   */
  private String contextId;
  /**
   * Drives the asynchronous walk over nested requests; run must call processOperationResponse,
   * which calls next or abort on it.
   */
  private IteratorResolver iteratorResolver;

  /**
   * Every recorded assertion is appended here, but only the single assertion field is sent in
   * onCompleted.
   */
  private List<Assertion> assertions;
  /**
   * Holds the most recent assertion and is overwritten on each success, so with two nested
   * requests only the second is posted.
   */
  private Assertion assertion;



  /**
   * Instantiates a new Uma de register operation.
   *
   * @param baseUrl          the base url
   * @param context          the context
   * @param parameters       the parameters
   * @param listener         the listener
   * @param converter        the message converter
   */
  public UmaDeregisterOperation(String baseUrl, Context context, UmaParameters parameters, UmaDevKit.UmaOperationListener listener, MessageConverter converter) {
    // The base class turns this into requestUrl, resolved against baseUrl by Retrofit.
    this(new NetworkMessage(baseUrl, "dereg/req", null), context, parameters, listener, converter);
  }

  /**
   * Instantiates a new Uma de register operation.
   *
   * @param networkMessage   the network message
   * @param context          the context
   * @param parameters       the parameters
   * @param listener         the listener
   */
  public UmaDeregisterOperation(NetworkMessage networkMessage, Context context, UmaParameters parameters, UmaDevKit.UmaOperationListener listener, MessageConverter converter) {
    super(context, listener, parameters, networkMessage, converter);

    // This only notifies the listener and construction continues. The pass path reads
    // getTargetAuthenticators().get(0), so exactly one entry is expected.
    if (parameters.getTargetAuthenticators().size() > 1) {
      listener.onFailure(UmaStatusCode.INVALID_PARAMETER_FIELD_SIZE.getCode(), "TargetAuthenticators size must be 1.");
    }
    // Must follow super because createApi reads baseUrl, parameters and messageConverter set
    // there.
    deregistrationApi = createApi(DeregistrationAPI.class);
    assertions = new ArrayList<Assertion>();

    iteratorResolver = new IteratorResolver();
  }



  @Override
  public void processOperationRequest() {
    // A null code or "B2B" skips the pass check, so passSupported keeps its default false and the
    // UAF path is used.
    if(parameters.getSystemTypeCode() != null && !parameters.getSystemTypeCode().equals("B2B")){
      checkPassAvailability(new PassListener() {
        @Override
        public void doOperation() {
          requestDeregistration();
        }
      });
    }else{
      requestDeregistration();
    }
  }

  @Override
  public void processOperationResponse(Intent result) {
    // A nonzero code aborts the iteration. Zero records the returned message as the assertion and
    // advances to the next nested request or completion.
    int errorCode = UafClient.getErrorCode(result);
    if (errorCode != 0) {
      iteratorResolver.abort();
    } else {
      assertions.add(new Assertion(AssertionType.UAF, result.getStringExtra("message")));
      assertion = new Assertion(AssertionType.UAF, result.getStringExtra("message"));
      iteratorResolver.next();
    }

    unregisterReceiver();
  }

  /**
   * Listens for four local biometric broadcast actions. The receiver is tied to the given name and
   * stays registered until unregisterReceiver runs.
   */
  public void setBiometricsListenerKey(String name) {
    biometricsReceiver = new BiometricsListenerBroadcastReceiver(name);

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("biometrics_broadcast_on_finished");
    intentFilter.addAction("biometrics_broadcast_on_ready");
    intentFilter.addAction("biometrics_broadcast_on_started");
    intentFilter.addAction("biometrics_broadcast_on_completed");

    LocalBroadcastManager.getInstance(context).registerReceiver(biometricsReceiver, intentFilter);
  }



  private void unregisterReceiver() {
    LocalBroadcastManager.getInstance(context).unregisterReceiver(biometricsReceiver);
  }

  private void requestDeregistration() {
    UmaDeregistrationRequestGet request = new UmaDeregistrationRequestGet(parameters.getOrganization(),
        parameters.getSystem(), parameters.getUserId(), parameters.getDeviceId(),
        parameters.getServiceId(), parameters.getTargetAuthenticators());

    // Asynchronous, so the result arrives in the callback below rather than on return.
    Call<UmaDeregistrationRequestReturn> call = deregistrationApi.request(requestUrl, request);

    call.enqueue(new UmaCallback<UmaDeregistrationRequestReturn>() {
      @Override
      public void onFailure(int code, String message) {
        unregisterReceiver();
        listener.onFailure(code, message);
      }

      @Override
      public void onSuccess(UmaDeregistrationRequestReturn result) {
        onRequestReturn(result);
      }
    });
  }

  private void onRequestReturn(UmaDeregistrationRequestReturn requestReturn) {
    int requestErrorCode = requestReturn.getUmaStatusCode();
    // Stored before the status check, so it is set even when the request failed.
    contextId = requestReturn.getContextId();
    if (requestErrorCode != UmaStatusCode.SUCCESS.getCode()) {
      unregisterReceiver();
      listener.onFailure(requestErrorCode, "Request receive error.");
      return;
    }

    // passSupported was settled by checkPassAvailability before requestDeregistration ran, or left
    // false on the skipped path.
    if(passSupported){
      com.samsung.sds.fido.uaf.client.common.Log.d(logTag, "pass operation");
      // Uses the first target authenticator. On success the pass result goes to startIteration
      // through handleIntent, bypassing UAF authentication.
      passManager.operateRequest(parameters.getOperation(), parameters.getServiceId(), parameters.getUserId(), parameters.getTargetAuthenticators().get(0), new UmaDevKit.UmaOperationListener() {
        @Override
        public void onCancel() {
          Log.v(logTag, "unbind pass operation is canceled.");
          listener.onCancel();
        }

        @Override
        public void onFailure(int reasonCode, String reason) {
          Log.v(logTag, "unbind pass operation is failed.");
          // The pass reason code is passed through, but the reason text is replaced with a fixed
          // message.
          listener.onFailure(reasonCode, "authentication failed in samsung pass");
        }

        @Override
        public void onSuccess(int statusCode, Intent result) {
          Log.v(logTag, "unbind pass operation is succeeded.");
          handleIntent(UmaDeregisterOperation.this, result);
        }
      });
    }else{
      // Each nested request's value becomes one UAF authentication run by iterationListener, in
      // iterator order.
      List<Request> nestedRequests = requestReturn.getNestedRequests();
      iteratorResolver.setIterator(nestedRequests.iterator());
      iteratorResolver.setListener(iterationListener);
      iteratorResolver.next();
    }
  }

  /**
   * Pass path: the auth token replaces a UAF assertion in the response post. Iterating an empty
   * set gives run no item, so no UAF authentication happens on this path.
   */
  private void startIteration(Intent result){
    authToken = result.getStringExtra("authToken");

    HashSet<Request> nestedRequests = new HashSet<>();
    iteratorResolver.setIterator(nestedRequests.iterator());
    iteratorResolver.setListener(iterationListener);
    iteratorResolver.next();
  }
  /**
   * Gets tag.
   *
   * @return the tag
   */
  public static String getTag() {
    return logTag;
  }

  /**
   * These static helpers expose private state and steps to code outside the instance. handleIntent
   * is the one the pass callback above uses.
   */
  public static void unregisterReceiverFor(UmaDeregisterOperation umaDeregisterOperation) {
    umaDeregisterOperation.unregisterReceiver();
  }

  public static Assertion getAssertion(UmaDeregisterOperation umaDeregisterOperation) {
    return umaDeregisterOperation.assertion;
  }

  public static String getContextId(UmaDeregisterOperation umaDeregisterOperation) {
    return umaDeregisterOperation.contextId;
  }

  public static void handleIntent(UmaDeregisterOperation umaDeregisterOperation, Intent result) {
    umaDeregisterOperation.startIteration(result);
  }


  public static void requestDeregistrationOf(UmaDeregisterOperation umaDeregistrationOperation) {
    umaDeregistrationOperation.requestDeregistration();
  }

  public static DeregistrationAPI getDeregistrationApi(UmaDeregisterOperation umaDeregisterOperation) {
    return umaDeregisterOperation.deregistrationApi;
  }

  public static void handleRequestReturn(UmaDeregisterOperation umaDeregisterOperation, UmaDeregistrationRequestReturn requestReturn) {
    umaDeregisterOperation.onRequestReturn(requestReturn);
  }

  /**
   * The Iteration listener.
   */
  public AsyncIterator.IterationListener<Request> iterationListener = new AsyncIterator.IterationListener<Request>() {
    @Override
    public void run(IteratorResolver resolver, Request item) {
      // Read here so the thread below only needs the final local.
      final String requestValue = item.getValue();
      // The UAF call runs on a separate thread, so callbacks and listener notifications may arrive
      // off the caller's thread.
      new Thread() {
        @Override
        public void run() {
          try {
            UafClient.processAuthenticationRequest(context, Integer.valueOf("20").intValue(), requestValue, new OperationCallback() {
              @Override
              public void onComplete(String assertion) {
                unregisterReceiver();

                // Wraps the assertion in an Intent with errorCode 0 so the same
                // processOperationResponse handling records it and advances the resolver.
                Intent res = new Intent();
                res.putExtra("errorCode", (short) 0);
                res.putExtra("message", assertion);
                processOperationResponse(res);
              }

              @Override
              public void onError(short errorCode, int vendorErrorCode) {
                unregisterReceiver();

                // Client codes 3 and 255 count as a user cancel, 5 and 7 map to specific UMA
                // failures, and any other code to an internal error.
                if (errorCode == 3 || errorCode == 255) {
                  listener.onCancel();
                } else if (errorCode == 5) {
                  listener.onFailure(UmaStatusCode.UMA_CLIENT_NO_SUITABLE_AUTHENTICATOR.getCode(), "No suitable authenticator");
                } else if (errorCode == 7) {
                  listener.onFailure(UmaStatusCode.UMA_CLIENT_UNTRUSTED_FACET_ID.getCode(), "Untrusted facet");
                } else {
                  listener.onFailure(UmaStatusCode.UMA_CLIENT_INTERNAL_ERROR.getCode(), "Client internal error");
                }
              }
            });
          } catch (IllegalArgumentException | IllegalStateException e) {
            Log.d(logTag, e.toString());
            unregisterReceiver();
            listener.onFailure(UmaStatusCode.UMA_CLIENT_INTERNAL_ERROR.getCode(), "Client internal error");
          }
        }
      }.start();
    }

    @Override
    public void onCompleted() {
      // Combines the shared contextId with the latest assertion, which is null on the pass path
      // unless one was recorded.
      UmaDeregistrationResponsePost response =
          new UmaDeregistrationResponsePost(parameters.getOrganization(), parameters.getSystem(),
              parameters.getUserId(), parameters.getDeviceId(),
              parameters.getServiceId(), contextId, assertion
          );
      // The pass path authenticates with the token and app identity instead of a UAF assertion.
      if(passSupported){
        response.setAuthToken(authToken);
        response.setAppId(PassOperationManager.getAppId());
        response.setAppCertHash(PassOperationManager.getAppCertHash(context));
      }
      Call<UmaDeregistrationResponseResult> call =
          deregistrationApi.response(responseUrl, response);

      call.enqueue(new UmaCallback<UmaDeregistrationResponseResult>() {
        @Override
        public void onFailure(int code, String message) {
          listener.onFailure(code, message);
        }

        @Override
        public void onSuccess(UmaDeregistrationResponseResult result) {
          int errorCode = result.getUmaStatusCode();
          if (errorCode == UmaStatusCode.SUCCESS.getCode()) {
            if(!passSupported){
              // Assumes the server result carries at least one nested request, which is used for
              // the local deregistration.
              final String requestValue = result.getNestedRequests().get(0).getValue();

              UafClient.processDeregistrationRequest(context, Integer.valueOf("40").intValue(), requestValue, new OperationCallback() {
                @Override
                public void onComplete(String message) {
                  listener.onSuccess(UmaStatusCode.SUCCESS.getCode(), null);
                }

                @Override
                public void onError(short errorCode, int vendorErrorCode) {
                  // Both local outcomes report SUCCESS, so once the server accepted, the listener
                  // sees success whatever the local step returns.
                  listener.onSuccess(UmaStatusCode.SUCCESS.getCode(), null);
                }
              });
            } else {
              listener.onSuccess(UmaStatusCode.SUCCESS.getCode(), null);
            }
          } else {
            listener.onFailure(errorCode, "server request failed.");
          }
        }
      });
    }

    @Override
    public void onFailed() {
      // Reports status 0 with a fixed message, not a UmaStatusCode value.
      listener.onFailure(0, "Unable to register.");
    }
  };
}
