/*
 * Response posted to complete a registration, fixed to REGISTRATION and RESPONSE, carrying the
 * sender fields, the exchange's context id, a list of assertions and the target authenticators.
 * Token, application identity, certificates, a push registration id and a single assertion string
 * are optional and are set through setters. Validation runs the five sender-field checks and then
 * requires contextId and assertions; targetAuthenticators is not checked.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.message.component.Assertion;
import com.samsung.sds.uma.common.registry.Actions;
import com.samsung.sds.uma.common.registry.Phases;

import checks.ArgumentChecks;

import java.util.List;

public class UmaRegistrationResponsePost extends UmaSendMessage {

  /**
   * A string form kept apart from the assertions list; the two are set and read independently.
   */
  private String assertion;
  private String authToken;
  private String appId;
  private String appCertHash;
  private String certificate;
  private String deviceCertificate;
  private String pushRegId;
  private final String contextId;
  private final List<Assertion> assertions;
  /**
   * Validate does not check this list, so it may be null.
   */
  private final List<String> targetAuthenticators;

  public String getAppCertHash() {
    return appCertHash;
  }

  public String getAppId() {
    return appId;
  }

  public String getAssertion() {
    return assertion;
  }

  public List<Assertion> getAssertions() {
    return assertions;
  }

  public String getAuthToken() {
    return authToken;
  }

  public String getCertificate() {
    return certificate;
  }

  public String getContextId() {
    return contextId;
  }

  public String getDeviceCertificate() {
    return deviceCertificate;
  }

  public String getPushRegId() {
    return pushRegId;
  }

  public List<String> getTargetAuthenticators() {
    return targetAuthenticators;
  }

  public void setAppCertHash(String appCertHash) {
    this.appCertHash = appCertHash;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setAssertion(String assertion) {
    this.assertion = assertion;
  }

  public void setAuthToken(String authToken) {
    this.authToken = authToken;
  }

  public void setCertificate(String certificate) {
    this.certificate = certificate;
  }

  public void setDeviceCertificate(String deviceCertificate) {
    this.deviceCertificate = deviceCertificate;
  }

  public void setPushRegId(String pushRegId) {
    this.pushRegId = pushRegId;
  }

  @Override
  public void validate() {
    super.validate();
    ArgumentChecks.checkArgument("contextId is null", contextId != null);
    ArgumentChecks.checkArgument("assertions is null", assertions != null);
  }

  /**
   * serviceId arrives after assertions here but is handed to the base in the base's username,
   * serviceId, deviceId order.
   */
  public UmaRegistrationResponsePost(String organization, String system, String username, String deviceId, String contextId, List<Assertion> assertions, String serviceId, List<String> targetAuthenticators) {
    super(Actions.REGISTRATION, Phases.RESPONSE, organization, system, username, serviceId, deviceId);
    this.contextId = contextId;
    this.assertions = assertions;
    this.targetAuthenticators = targetAuthenticators;
  }

}
