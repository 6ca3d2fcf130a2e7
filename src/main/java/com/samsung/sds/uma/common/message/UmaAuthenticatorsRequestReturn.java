/*
 * Reply listing authenticator data, with action and phase fixed to AUTHENTICATORS and REQUEST.
 * Only the inherited checks run on validate: a non-null context id and a status code other than
 * zero. A null authenticator list passes.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.message.component.UmaAuthenticatorData;
import com.samsung.sds.uma.common.registry.Actions;
import com.samsung.sds.uma.common.registry.Phases;

import java.util.List;

public class UmaAuthenticatorsRequestReturn extends UmaReceiveMessage {


  private final List<UmaAuthenticatorData> authenticators;

  public UmaAuthenticatorsRequestReturn(String contextId, int umaStatusCode, List<UmaAuthenticatorData> authenticators) {
    super(Actions.AUTHENTICATORS, Phases.REQUEST, contextId, umaStatusCode);
    this.authenticators = authenticators;
  }

  public List<UmaAuthenticatorData> getAuthenticators() {
    return authenticators;
  }

}
