/*
 * Logout reply holding only a status code, with null action and phase from the no-argument base
 * constructor. Its validate treats -1, not 0, as the missing value.
 */
package com.samsung.sds.uma.common.message;

import checks.ArgumentChecks;

public class UmaLogoutRequestReturn extends UmaMessage {
  
  private final int umaStatusCode;

  public UmaLogoutRequestReturn(int umaStatusCode) {
    this.umaStatusCode = umaStatusCode;
  }

  public int getUmaStatusCode() {
    return umaStatusCode;
  }

  @Override
  public void validate() {
    ArgumentChecks.checkArgument("umaStatusCode is null", umaStatusCode != -1);
  }

}
