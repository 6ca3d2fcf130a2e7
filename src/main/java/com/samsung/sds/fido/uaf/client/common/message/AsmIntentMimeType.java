/*
 * Holds a single public constant: the JSON MIME type string for ASM intents.
 */
package com.samsung.sds.fido.uaf.client.common.message;

public final class AsmIntentMimeType {
    public static final String TYPE = "application/fido.uaf_asm+json";
}
