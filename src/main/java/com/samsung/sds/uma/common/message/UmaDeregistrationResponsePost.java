/*
 * Response posted to finish a deregistration, fixed to DEREGISTRATION and RESPONSE, carrying the
 * sender fields, the context id and a single assertion. Token and application identity are set
 * through setters. It has no validate of its own, so validation is the inherited check of the five
 * identity fields; contextId and assertion are not checked.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.message.component.Assertion;
import com.samsung.sds.uma.common.registry.Actions;
import com.samsung.sds.uma.common.registry.Phases;

public class UmaDeregistrationResponsePost extends UmaSendMessage {

  private String authToken;
  private String appId;
  private String appCertHash;
  private final String contextId;
  /**
   * A single assertion, unlike the lists carried by the authentication and registration posts.
   */
  private final Assertion assertion;

  public UmaDeregistrationResponsePost(String organization, String system, String username, String deviceId, String serviceId, String contextId, Assertion assertion) {
    super(Actions.DEREGISTRATION, Phases.RESPONSE, organization, system, username, serviceId, deviceId);
    this.contextId = contextId;
    this.assertion = assertion;
  }

  public String getAppCertHash() {
    return appCertHash;
  }

  public String getAppId() {
    return appId;
  }

  public Assertion getAssertion() {
    return assertion;
  }

  public String getAuthToken() {
    return authToken;
  }

  public String getContextId() {
    return contextId;
  }

  public void setAppCertHash(String appCertHash) {
    this.appCertHash = appCertHash;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setAuthToken(String authToken) {
    this.authToken = authToken;
  }

}
