/*
 * Fixed set of five action kinds; Gson maps each by its constant name.
 */
package com.samsung.sds.uma.common.registry;

public enum Actions {
    REGISTRATION, AUTHENTICATION, CONFIRMATION, DEREGISTRATION, AUTHENTICATORS
}
