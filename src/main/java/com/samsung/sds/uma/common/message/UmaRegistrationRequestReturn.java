/*
 * Reply to a registration request, fixed to REGISTRATION and REQUEST. The policy table and system
 * group come from the constructor, and the request list comes from its setter.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.message.component.Request;
import com.samsung.sds.uma.common.registry.Actions;
import com.samsung.sds.uma.common.registry.Phases;

import checks.ArgumentChecks;

import java.util.List;

public class UmaRegistrationRequestReturn extends UmaReceiveMessage {

  private List<Request> requests;
  /**
   * getUmaPolicy returns this same array.
   */
  private final String[][] umaPolicy;
  private final String systemGroup;

  public UmaRegistrationRequestReturn(String contextId, int umaStatusCode, String[][] umaPolicy, String systemGroup) {
    super(Actions.REGISTRATION, Phases.REQUEST, contextId, umaStatusCode);
    this.umaPolicy = umaPolicy;
    this.systemGroup = systemGroup;
  }

  public List<Request> getRequests() {
    return requests;
  }

  public String getSystemGroup() {
    return systemGroup;
  }

  public String[][] getUmaPolicy() {
    return umaPolicy;
  }

  public void setRequests(List<Request> requests) {
    this.requests = requests;
  }

  @Override
  public void validate() {
    super.validate();
    // Only the policy table is checked beyond the base; requests and systemGroup may stay null.
    ArgumentChecks.checkArgument("umaPolicy is null", umaPolicy != null);
  }

}
