/*
 * Enumerates three protocol family constants with lowercase names: uaf, u2f and fido2.
 */
package com.samsung.sds.fido.uaf.message.metadata.statement;

public enum ProtocolFamilies {

    uaf, u2f, fido2
}
