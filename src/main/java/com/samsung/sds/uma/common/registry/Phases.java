/*
 * Two phases, request and response; Gson maps each by constant name.
 */
package com.samsung.sds.uma.common.registry;

public enum Phases {
    REQUEST, RESPONSE
}
