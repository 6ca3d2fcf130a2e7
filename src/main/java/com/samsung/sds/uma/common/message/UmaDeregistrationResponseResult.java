/*
 * Final result of a deregistration, fixed to DEREGISTRATION and RESPONSE, with optional nested
 * requests set after construction. Validation is the inherited check of the context id and a
 * non-zero status code.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.message.component.Request;
import com.samsung.sds.uma.common.registry.Actions;
import com.samsung.sds.uma.common.registry.Phases;

import java.util.List;

public class UmaDeregistrationResponseResult extends UmaReceiveMessage {

  private List<Request> nestedRequests;

  public UmaDeregistrationResponseResult(String contextId, int umaStatusCode) {
    super(Actions.DEREGISTRATION, Phases.RESPONSE, contextId, umaStatusCode);
  }

  public List<Request> getNestedRequests() {
    return nestedRequests;
  }

  public void setNestedRequests(List<Request> nestedRequest) {
    this.nestedRequests = nestedRequest;
  }

}
