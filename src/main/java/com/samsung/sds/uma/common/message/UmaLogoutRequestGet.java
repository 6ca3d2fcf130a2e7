/*
 * Logout request carrying the sender fields and one SSO token. The constructor uses the base form
 * without action or phase, so both stay null.
 */
package com.samsung.sds.uma.common.message;

import checks.ArgumentChecks;

public class UmaLogoutRequestGet extends UmaSendMessage {

  private final String ssoToken;
 
  public String getSsoTokens() {
    return ssoToken;
  }

  @Override
  public void validate() {
    super.validate();
    ArgumentChecks.checkArgument("ssoTokens is null", ssoToken != null);
  }

  public UmaLogoutRequestGet(String organization, String system, String username, String deviceId, String serviceId, String ssoToken) {
    super(organization, system, username, serviceId, deviceId);
    this.ssoToken = ssoToken;
  }

}
