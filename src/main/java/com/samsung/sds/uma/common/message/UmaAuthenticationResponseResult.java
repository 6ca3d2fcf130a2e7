/*
 * Result returned for an authentication response, fixed to the RESPONSE phase, holding an SSO
 * token map. When a further step follows, the next requests and next policy are set through
 * setters. It keeps the base validate, which checks only the context id and a non-zero status
 * code.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.message.component.Request;
import com.samsung.sds.uma.common.registry.Actions;
import com.samsung.sds.uma.common.registry.Phases;

import java.util.List;
import java.util.Map;

public class UmaAuthenticationResponseResult extends UmaReceiveMessage {


  private List<Request> nextRequests;
  private String[][] nextPolicy;
  /**
   * A key/value map given at construction; validate does not check it for null.
   */
  private final Map<String, String> ssoToken;

  public UmaAuthenticationResponseResult(Actions actions, String contextId, int umaStatusCode, Map<String, String> ssoToken) {
    super(actions, Phases.RESPONSE, contextId, umaStatusCode);
    this.ssoToken = ssoToken;
  }

  public String[][] getNextPolicy() {
    return nextPolicy;
  }

  public List<Request> getNextRequests() {
    return nextRequests;
  }

  public Map<String, String> getSsoToken() {
    return ssoToken;
  }

  public void setNextPolicy(String[][] nextPolicy) {
    this.nextPolicy = nextPolicy;
  }

  public void setNextRequests(List<Request> nextRequests) {
    this.nextRequests = nextRequests;
  }

}
