/*
 * Wraps a transport-level ReturnUafRequest parsed from a server reply, plus the HTTP response
 * headers when the caller supplied them. Every getter reads the wrapped object on each call.
 * toString renders the status code as a name through UafStatusCode.stringValueOf.
 */
package com.samsung.sds.fido.uaf.client.sdk;

import com.samsung.sds.fido.uaf.message.transport.UafStatusCode;

import checks.ArgumentChecks;

import java.util.Map;

public class ReturnUafRequest {

  private final Map<String, String> mResponseHeader;
  private final com.samsung.sds.fido.uaf.message.transport.ReturnUafRequest returnUafRequest;

  public ReturnUafRequest(com.samsung.sds.fido.uaf.message.transport.ReturnUafRequest returnUafRequest) {
    ArgumentChecks.checkArgument("returnUafRequest is null", returnUafRequest != null);
    this.returnUafRequest = returnUafRequest;
    // Headers are null when built through this constructor, so getResponseHeader returns null, not
    // an empty map.
    this.mResponseHeader = null;
  }

  public ReturnUafRequest(com.samsung.sds.fido.uaf.message.transport.ReturnUafRequest returnUafRequest,
      Map<String, String> responseHeader) {
    ArgumentChecks.checkArgument("returnUafRequest is null", returnUafRequest != null);
    this.returnUafRequest = returnUafRequest;
    // The map is stored as given, so later changes by the caller show through getResponseHeader.
    this.mResponseHeader = responseHeader;
  }

  public Long getLifetimeMillis() {
      return returnUafRequest.getLifetimeMillis();
  }

  public String getOperation() {
      return returnUafRequest.getOperation();
  }

  public Map<String, String> getResponseHeader() {
    return mResponseHeader;
  }

  public int getStatusCode() {
      return returnUafRequest.getStatusCode();
  }

  public String getUafRequest() {
      return returnUafRequest.getUafRequest();
  }

  @Override
  public String
      toString() {
      return "ReturnUafRequest{" +
          "statusCode=" + UafStatusCode.stringValueOf(returnUafRequest.getStatusCode()) +
          ", uafRequest='" + returnUafRequest.getUafRequest() + '\'' +
          ", op='" + returnUafRequest.getOperation() + '\'' +
          ", lifetimeMillis=" + returnUafRequest.getLifetimeMillis() +
          '}';
  }
}
