/*
 * Base for the UMA messages: it holds the action, the phase and an optional extension map, and
 * serializes itself through JsonHelper. fromJson parses any Message type and validates it before
 * returning, so subclasses supply validate and get checked parsing.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.registry.Actions;
import com.samsung.sds.uma.common.registry.Phases;
import com.samsung.sds.uma.common.util.JsonHelper;

import java.util.Map;

public abstract class UmaMessage implements Message {

  private Map<String, String> extension;

  private Actions actions;
  private final Phases phase;

  public UmaMessage() {
    this(null, null);
  }

  /**
   * Generic, so callers name the concrete class, for example fromJson(text,
   * UmaLogoutRequestReturn.class), and get that type back.
   */
  public static <T extends Message> T fromJson(String json, Class<T> clazz) {
    T msg = JsonHelper.fromJson(json, clazz);
    msg.validate();
    return msg;
  }

  public Actions getActions() {
    return actions;
  }

  public Map<String, String> getExtension() {
    return extension;
  }

  public Phases getPhase() {
    return phase;
  }

  public void setExtension(Map<String, String> extension) {
    this.extension = extension;
  }

  @Override
  public String toJson() {
    return JsonHelper.toJson(this);
  }

  public UmaMessage(Actions actions, Phases phase) {
    this.actions = actions;
    this.phase = phase;
  }

}
