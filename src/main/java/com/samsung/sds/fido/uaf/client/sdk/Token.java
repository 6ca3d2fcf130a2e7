/*
 * Read-only wrapper around a transport-level token that exposes its type and value, rejects a null
 * token at construction, and includes the value in its toString output.
 */
package com.samsung.sds.fido.uaf.client.sdk;

import checks.ArgumentChecks;

public class Token {

  private final com.samsung.sds.fido.uaf.message.transport.Token token;

  public Token(com.samsung.sds.fido.uaf.message.transport.Token token) {
    ArgumentChecks.checkArgument("token is null", token != null);
    this.token = token;
  }

  public String getType() {
      return token.getType();
  }

  public String getValue() {
      return token.getValue();
  }

  @Override
  public String
      toString() {
      return "Token{" +
          "type='" + token.getType() + '\'' +
          ", value='" + token.getValue() + '\'' +
          '}';
  }
}
