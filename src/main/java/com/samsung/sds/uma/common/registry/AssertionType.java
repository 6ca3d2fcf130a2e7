/*
 * The two assertion kinds Assertion accepts; Gson reads and writes them by constant name.
 */
package com.samsung.sds.uma.common.registry;

public enum AssertionType {
    UAF, SAMSUNG_PASS
}
