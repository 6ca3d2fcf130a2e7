/*
 * Deregistration request sent with the sender fields and the authenticators to remove. Its action
 * is fixed to DEREGISTRATION and its phase to REQUEST.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.registry.Actions;
import com.samsung.sds.uma.common.registry.Phases;

import checks.ArgumentChecks;

import java.util.List;

public class UmaDeregistrationRequestGet extends UmaSendMessage {
  
  private final List<String> targetAuthenticators;

  public UmaDeregistrationRequestGet(String organization, String system, String username, String deviceId, String serviceId, List<String> targetAuthenticators) {
    super(Actions.DEREGISTRATION, Phases.REQUEST, organization, system, username, serviceId, deviceId);
    this.targetAuthenticators = targetAuthenticators;
  }

  public List<String> getTargetAuthenticators() {
    return targetAuthenticators;
  }

  @Override
  public void validate() {
    // Runs the five sender-field checks before requiring a non-null target list; an empty list is
    // accepted.
    super.validate();
    ArgumentChecks.checkArgument("targetAuthenticator is null", targetAuthenticators != null);
  }

}
