/*
 * Base for sent messages, holding organization, system, username, serviceId and deviceId alongside
 * the action and phase. On validate it requires all five identity fields to be non-null.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.registry.Actions;
import com.samsung.sds.uma.common.registry.Phases;

import checks.ArgumentChecks;

public abstract class UmaSendMessage extends UmaMessage {

  /**
   * These fields are not final but are set only by the constructor; no setters exist.
   */
  private String organization;
  private String system;
  private String username;
  private String serviceId;
  private String deviceId;

  /**
   * Passes a null action and phase; the logout request relies on this form.
   */
  public UmaSendMessage(String organization, String system, String username, String serviceId, String deviceId) {
    this(null, null, organization, system, username, serviceId, deviceId);
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getOrganization() {
    return organization;
  }

  public String getServiceId() {
    return serviceId;
  }

  public String getSystem() {
    return system;
  }

  public String getUsername() {
    return username;
  }

  @Override
  public void validate() {
    ArgumentChecks.checkArgument("organization is null", organization != null);
    ArgumentChecks.checkArgument("system is null", system != null);
    ArgumentChecks.checkArgument("username is null", username != null);
    ArgumentChecks.checkArgument("deviceId is null", deviceId != null);
    ArgumentChecks.checkArgument("serviceId is null", serviceId != null);
  }

  /**
   * Parameter order is organization, system, username, serviceId, deviceId. Subclass constructors
   * that take deviceId before serviceId reorder the arguments when calling here.
   */
  public UmaSendMessage(Actions actions, Phases phase, String organization, String system, String username, String serviceId, String deviceId) {
    super(actions, phase);
    this.organization = organization;
    this.system = system;
    this.username = username;
    this.serviceId = serviceId;
    this.deviceId = deviceId;
  }

}
