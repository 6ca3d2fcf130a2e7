/*
 * Response posted after authentication, in the RESPONSE phase, carrying the sender fields, the
 * context id of the exchange and a list of assertions. Tokens, application identity, an
 * authorization code and a pass status code are optional and are set through setters. Its validate
 * checks only contextId and assertions and does not call the base sender checks, so null
 * organization, system, username, deviceId or serviceId pass here.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.message.component.Assertion;
import com.samsung.sds.uma.common.registry.Actions;
import com.samsung.sds.uma.common.registry.Phases;

import checks.ArgumentChecks;

import java.util.List;

public class UmaAuthenticationResponsePost extends UmaSendMessage {

  private String authToken;
  private String authorizationCode;
  private String appCertHash;
  private String appId;
  private final String contextId;
  private final List<Assertion> assertions;
  /**
   * Defaults to 0 until setPassStatusCode is called; nothing checks its value.
   */
  private int passStatusCode = 0;

  public String getAppCertHash() {
    return this.appCertHash;
  }

  public String getAppId() {
    return this.appId;
  }

  public List<Assertion> getAssertions() {
    return this.assertions;
  }

  public String getAuthToken() {
    return this.authToken;
  }

  public String getAuthorizationCode() {
    return authorizationCode;
  }

  public String getContextId() {
    return this.contextId;
  }

  public int getPassStatusCode() {
    return this.passStatusCode;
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

  public void setAuthorizationCode(String authorizationCode) {
    this.authorizationCode = authorizationCode;
  }

  public void setPassStatusCode(int passStatusCode) {
    this.passStatusCode = passStatusCode;
  }

  @Override
  public void validate() {
    ArgumentChecks.checkArgument("contextId is null", contextId != null);
    ArgumentChecks.checkArgument("assertions is null", assertions != null);
  }

  /**
   * The action is passed in rather than fixed, so one class serves whichever action the caller
   * names. serviceId comes last here but is handed to the base in the base's username, serviceId,
   * deviceId order.
   */
  public UmaAuthenticationResponsePost(Actions actions, String organization, String system, String username, String deviceId, String contextId, List<Assertion> assertions, String serviceId) {
    super(actions, Phases.RESPONSE, organization, system, username, serviceId, deviceId);
    this.contextId = contextId;
    this.assertions = assertions;
  }

}
