/*
 * Final registration result, fixed to REGISTRATION and RESPONSE, with optional next requests and a
 * next policy for a following step. Validation is the inherited check of the context id and a
 * non-zero status code.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.message.component.Request;
import com.samsung.sds.uma.common.registry.Actions;
import com.samsung.sds.uma.common.registry.Phases;

import java.util.List;

public class UmaRegistrationResponseResult extends UmaReceiveMessage {

  private List<Request> nextRequests;
  private String[][] nextPolicy;

  public UmaRegistrationResponseResult(String contextId, int umaStatusCode) {
    super(Actions.REGISTRATION, Phases.RESPONSE, contextId, umaStatusCode);
  }

  public String[][] getNextPolicy() {
    return nextPolicy;
  }

  public List<Request> getNextRequests() {
    return nextRequests;
  }

  /**
   * Returns this so the setters can be chained, for example new UmaRegistrationResponseResult(id,
   * code).setNextPolicy(p).setNextRequests(r).
   */
  public UmaRegistrationResponseResult setNextPolicy(String[][] nextPolicy) {
    this.nextPolicy = nextPolicy;
    return this;
  }

  public UmaRegistrationResponseResult setNextRequests(List<Request> nextRequests) {
    this.nextRequests = nextRequests;
    return this;
  }

}
