/*
 * Reply to a deregistration request, fixed to DEREGISTRATION and REQUEST, carrying a system group
 * and a list of nested requests that is set after construction.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.message.component.Request;
import com.samsung.sds.uma.common.registry.Actions;
import com.samsung.sds.uma.common.registry.Phases;

import checks.ArgumentChecks;

import java.util.List;

public class UmaDeregistrationRequestReturn extends UmaReceiveMessage {

  private List<Request> nestedRequests;
  private final String systemGroup;

  public UmaDeregistrationRequestReturn(String contextId, int umaStatusCode, String systemGroup) {
    super(Actions.DEREGISTRATION, Phases.REQUEST, contextId, umaStatusCode);
    this.systemGroup = systemGroup;
  }

  public List<Request> getNestedRequests() {
    return nestedRequests;
  }

  public String getSystemGroup() {
    return systemGroup;
  }

  public void setNestedRequests(List<Request> requests) {
    this.nestedRequests = requests;
  }

  @Override
  public void validate() {
    super.validate();
    // nestedRequests is only filled by its setter, so an object built with the constructor alone
    // has null here until setNestedRequests is called. systemGroup is not checked.
    ArgumentChecks.checkArgument("nestedRequests is null", nestedRequests != null);
  }

}
