/*
 * Authentication request sent with the five sender identity fields, its phase fixed to REQUEST,
 * and a list of target authenticator identifiers. The action is passed in by the caller. An SSO
 * token can be attached after construction through its setter.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.registry.Actions;
import com.samsung.sds.uma.common.registry.Phases;

import checks.ArgumentChecks;

import java.util.List;

public class UmaAuthenticationRequestGet extends UmaSendMessage {

  /**
   * Stays null unless setSsoToken is called; validate does not check it.
   */
  private String ssoToken;
  private final List<String> targetAuthenticators;

  public UmaAuthenticationRequestGet(String organization, String system, Actions actions, String username, String deviceId, String serviceId, List<String> targetAuthenticators) {
    super(actions, Phases.REQUEST, organization, system, username, serviceId, deviceId);
    this.targetAuthenticators = targetAuthenticators;
  }

  public String getSsoToken() {
    return ssoToken;
  }

  public List<String> getTargetAuthenticators() {
    return targetAuthenticators;
  }

  public void setSsoToken(String ssoToken) {
    this.ssoToken = ssoToken;
  }

  @Override
  public void validate() {
    // The base checks cover organization, system, username, deviceId and serviceId before the
    // target list is checked.
    super.validate();
    ArgumentChecks.checkArgument("targetAuthenticators is null", targetAuthenticators != null );
  }

}
