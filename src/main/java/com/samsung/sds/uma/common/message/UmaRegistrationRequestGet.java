/*
 * Registration request sent with the sender fields, the authenticators to register and an
 * authorization code. Its action is fixed to REGISTRATION and its phase to REQUEST.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.registry.Actions;
import com.samsung.sds.uma.common.registry.Phases;

import checks.ArgumentChecks;

import java.util.List;

public class UmaRegistrationRequestGet extends UmaSendMessage {

  private final List<String> targetAuthenticators;
  /**
   * Set by the constructor and replaceable through setAuthorizationCode; validate does not check
   * it, so it may be null.
   */
  private String authorizationCode;

  public UmaRegistrationRequestGet(String organization, String system, String username, String deviceId, String serviceId, List<String> targetAuthenticators, String authorizationCode) {
    super(Actions.REGISTRATION, Phases.REQUEST, organization, system, username, serviceId, deviceId);
    this.targetAuthenticators = targetAuthenticators;
    this.authorizationCode = authorizationCode;
  }

  public String getAuthorizationCode() {
    return authorizationCode;
  }

  public List<String> getTargetAuthenticators() {
    return targetAuthenticators;
  }

  public void setAuthorizationCode(String authorizationCode) {
    this.authorizationCode = authorizationCode;
  }

  @Override
  public void validate() {
    // The sender-field checks run first, then the target list must be non-null.
    super.validate();
    ArgumentChecks.checkArgument("targetAuthenticators is null", targetAuthenticators != null);
  }

}
