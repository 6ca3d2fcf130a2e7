/*
 * Wraps raw transaction content bytes as one TLV element, placing them into the value unchanged
 * with no length or format check.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;

import checks.ArgumentChecks;

public class TagTransactionContent {

    private static final short TAG = (short) 0x2810;

    private final byte[] mTransactionContent;

    public TagTransactionContent(final byte[] transactionContent) {
        mTransactionContent = transactionContent;
    }

    /**
     * Transforms Transaction Content object to byte array.
     * 
     * @return Encoded byte array
     */
    public byte[] encode() {
        // Null content is rejected, so a caller with no transaction content must omit this element
        // rather than build one.
        ArgumentChecks.checkNotNull(mTransactionContent, "mTransactionContent is NULL");
        return TlvEncoder.newEncoder(TAG).putValue(mTransactionContent).encode();
    }
}
