package com.samsung.sds.fido.uaf.message.metadata.service;

import java.util.HashSet;
import java.util.Set;

/**
 * 인증 장치의 상태를 나타내는 값이다.
 */
public final class AuthenticatorStatus {

  /**
   * Indicates that the status of the authenticator is certified and trusted by the FIDO Alliance.
   */
  public static final String FIDO_CERTIFIED = "FIDO_CERTIFIED";

  /**
   * The authenticator is not certified yet.
   */
  public static final String NOT_FIDO_CERTIFIED = "NOT_FIDO_CERTIFIED";

  /**
   * This status code indicates that the authenticator has a bypass of the user verification, if
   * compared with a previously certified state, e.g. implementers of pin code based authenticators
   * in case they learned that threats such as replay etc. need to be encountered.
   */
  public static final String USER_VERIFICATION_BYPASS = "USER_VERIFICATION_BYPASS";

  /**
   * This status code indicates that the attestation key has been exposed.
   */
  public static final String ATTESTATION_KEY_COMPROMISE = "ATTESTATION_KEY_COMPROMISE";

  /**
   * This status code indicates that the method used to protect the registered User Key, e.g. used
   * by the User Verification Method, is assumed to be compromised by the relying party based on
   * some kind of threat rating.
   */
  public static final String USER_KEY_REMOTE_COMPROMISE = "USER_KEY_REMOTE_COMPROMISE";

  /**
   * This status code indicates that the User Key protection type used by the authenticator and the
   * User Key itself are assumed to be compromised by the relying party based on some kind of
   * threat rating.
   */
  public static final String USER_KEY_PHYSICAL_COMPROMISE = "USER_KEY_PHYSICAL_COMPROMISE";

  /**
   * This status code indicates that a software or firmware update is available for the
   * authenticator.
   */
  public static final String UPDATE_AVAILABLE = "UPDATE_AVAILABLE";

  public static final String REVOKED = "REVOKED";

  private static Set<String> authenticatorStatus = new HashSet<String>();

  static {
    authenticatorStatus.add(FIDO_CERTIFIED);
    authenticatorStatus.add(NOT_FIDO_CERTIFIED);
    authenticatorStatus.add(USER_VERIFICATION_BYPASS);
    authenticatorStatus.add(ATTESTATION_KEY_COMPROMISE);
    authenticatorStatus.add(USER_KEY_REMOTE_COMPROMISE);
    authenticatorStatus.add(USER_KEY_PHYSICAL_COMPROMISE);
    authenticatorStatus.add(UPDATE_AVAILABLE);
    authenticatorStatus.add(REVOKED);
  }

  private AuthenticatorStatus() {
    throw new AssertionError();
  }

  public static boolean contains(String value) {
    return authenticatorStatus.contains(value);
  }

  public static Set<String> getSetOfAuthenticatorStatus() {
    return authenticatorStatus;
  }

}
