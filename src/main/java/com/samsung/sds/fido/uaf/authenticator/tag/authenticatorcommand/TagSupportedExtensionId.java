/*
 * Encodes one supported extension ID as a TAG_SUPPORTED_EXTENSION_ID record, with the ID bytes
 * copied raw after the four-byte header and the length set to their count. TagAuthenticatorInfo
 * emits one per list entry, after the other child tags. Null goes to checkNotNull first.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import static com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder.newEncoder;
import static checks.ArgumentChecks.checkNotNull;

import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;

public class TagSupportedExtensionId {

    private static final short TAG = AuthenticatorTagType.TAG_SUPPORTED_EXTENSION_ID;
    private final byte[] mSupportedExtensionId;

    public TagSupportedExtensionId(byte[] supportedExtensionId) {
        super();
        mSupportedExtensionId = supportedExtensionId;
    }

    public byte[] encode() {
        checkNotNull(mSupportedExtensionId, "mSupportedExtensionId is NULL");

        return newEncoder(TAG)
                .putValue(mSupportedExtensionId)
                .encode();
    }
}
