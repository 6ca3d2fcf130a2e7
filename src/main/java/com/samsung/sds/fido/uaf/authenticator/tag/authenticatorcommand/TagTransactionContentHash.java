/*
 * Encodes a transaction content hash as one TLV element, overriding the validate and encode hooks
 * of TransactionContentHash.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;
import com.samsung.sds.fido.uaf.message.tag.TransactionContentHash;

public class TagTransactionContentHash extends TransactionContentHash {

    private static final short TAG = (short) 0x2E10;

    private final byte[] mTransactionContentHash;

    public TagTransactionContentHash(final byte[] transactionContentHash) {
        mTransactionContentHash = transactionContentHash;
    }

    @Override
    public void validate() {
    }

    /**
     * Encodes Transaction Content Hash object into byte array.
     *
     * @return Encoded byte array
     */
    @Override
    public byte[] encode() {
        TlvEncoder encoder = TlvEncoder.newEncoder(TAG);
        // A null hash is not an error here: the element is still produced, carrying the tag with
        // no value bytes. The sibling tag classes reject null instead.
        if (mTransactionContentHash != null) {
            encoder.putValue(mTransactionContentHash);
        }
        return encoder.encode();
    }
}
