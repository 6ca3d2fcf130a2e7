/*
 * Encodes a one-byte API version as a five-byte TAG_API_VERSION record with tag and length
 * little-endian, so version 1 becomes 0x0E 0x28 0x01 0x00 0x01. The null check runs before the
 * byte is unboxed.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import static com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder.newEncoder;
import static checks.ArgumentChecks.checkNotNull;

import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;

public class TagApiVersion {

	private final static short TAG = AuthenticatorTagType.TAG_API_VERSION;

    private final Byte mVersion;

    public TagApiVersion(Byte version) {
        super();
        mVersion = version;
    }

    public byte[] encode() {
        checkNotNull(mVersion, "mVersion is NULL");
        return newEncoder(TAG)
                .putByte(mVersion)
                .encode();
    }
}
