/*
 * Discovery message wrapping a list of authenticator data. It implements Message directly rather
 * than through the UMA base classes, so it carries no action, phase or extension map.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.message.component.UmaAuthenticatorData;
import com.samsung.sds.uma.common.util.JsonHelper;

import checks.ArgumentChecks;

import java.util.List;

public class UmaDiscoverRequestGet implements Message {

  private final List<UmaAuthenticatorData> umaAuthenticatorDatas;

  public UmaDiscoverRequestGet(List<UmaAuthenticatorData> umaAuthenticatorDatas) {
    this.umaAuthenticatorDatas = umaAuthenticatorDatas;
  }

  public static UmaDiscoverRequestGet fromJson(String json) {
    // Validation runs right after parsing, so JSON text without the list is checked before the
    // object is returned.
    UmaDiscoverRequestGet uma = JsonHelper.fromJson(json, UmaDiscoverRequestGet.class);
    uma.validate();
    return uma;
  }

  public List<UmaAuthenticatorData> getDiscoverDataList() {
    return umaAuthenticatorDatas;
  }

  @Override
  public String toJson() {
    return JsonHelper.toJson(this);
  }

  @Override
  public void validate() {
    ArgumentChecks.checkArgument("umaAuthenticatorDatas is null", umaAuthenticatorDatas != null);
  }

}
