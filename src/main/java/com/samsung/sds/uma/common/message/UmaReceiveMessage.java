/*
 * Base for replies, adding a context id and a status code to the action and phase and checking
 * both on validate.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.registry.Actions;
import com.samsung.sds.uma.common.registry.Phases;

import checks.ArgumentChecks;

public abstract class UmaReceiveMessage extends UmaMessage {

  private final String contextId;

  private final int umaStatusCode;

  public UmaReceiveMessage(Actions actions, Phases phase, String contextId, int umaStatusCode) {
    super(actions, phase);
    this.contextId = contextId;
    this.umaStatusCode = umaStatusCode;
  }

  public String getContextId() {
    return contextId;
  }

  public int getUmaStatusCode() {
    return umaStatusCode;
  }

  @Override
  public void validate() {
    ArgumentChecks.checkArgument("contextId is null", contextId != null);
    // A status code of 0, the int default, counts as missing; any other value passes, negative
    // values included.
    ArgumentChecks.checkArgument("umaStatusCode is null", umaStatusCode != 0);
  }

}
